/*
 * Exercises OfferManager, which starts the offer walls, both through the menu's wall items and
 * directly through startAll and setListener. recorder turns each listener callback into a string
 * such as "ready FYBER true" in events, so each test compares the whole order of callbacks. The
 * tests show that startAll restarts a wall whose key changed or whose start failed, and that a
 * wall with an empty key is not started. They also show that setListener replays the current state
 * of each started wall to the listener it is given.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fyber.Fyber;
import com.sytezo.android.offerwall.OfferEventListener;
import com.sytezo.android.offerwall.OfferManager;
import com.sytezo.android.offerwall.OfferResult;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import sytezo.offers.model.OfferwallType;

public class OfferwallTest extends AppTest {
    /**
     * Callback log shared by recorder and the assertions; it is cleared between steps so each
     * assertion sees only the events of its own step.
     */
    final List<String> events = new ArrayList<>();
    final OfferEventListener recorder = new OfferEventListener() {
        public void onReadyChanged(OfferResult r, boolean success) {
            events.add("ready " + r.getType() + " " + success);
        }

        public void onOfferWallChanged(OfferResult r, boolean success) {
            events.add("wall " + r.getType() + " " + success);
        }

        public void onContentChanged(OfferResult r, boolean available) {
            events.add("content " + r.getType() + " " + available);
        }
    };

    /** OfferManager is a process-wide singleton: each test starts from a new one. */
    @Before
    public void newOfferManager() throws Exception {
        // Clears the private static instance through reflection, so getInstance builds a new
        // manager and no provider state or listener carries over from an earlier test.
        Field instance = OfferManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static boolean active(Activity menu, int item) {
        // An item counts as active when its icon's text color is anything but the gray resource
        // color.
        int inactive = ContextCompat.getColor(menu, R.color.gray);
        return ((TextView) menu.findViewById(item).findViewById(R.id.item_icon)).getCurrentTextColor() != inactive;
    }

    @Test
    public void storedKeysStartTheWallsAndTheirItemsShowThem() throws Exception {
        signIn("walls");
        // The empty AdGem key is stored before the menu starts, which leaves AdGem as the one wall
        // without a usable key.
        AppSettings.adGemSdkKey.writeString(prefs(), "");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        int[] items = {R.id.menu_item_offers, R.id.menu_item_new_offers, R.id.menu_item_adgate_offers,
                R.id.menu_item_adgem_offers};
        String[] walls = {"com.tapjoy.OFFERWALL", "com.fyber.OFFERWALL", "com.adgatemedia.OFFERWALL",
                "com.adgem.OFFERWALL"};
        // Waits until the first three wall items turn active, which only happens once their
        // providers have started.
        idleUntil(() -> active(menu, items[0]) && active(menu, items[1]) && active(menu, items[2]));
        for (int i = 0; i < 3; i++) {
            // getNextStartedActivity removes the queued intent, so each pass reads the intent from
            // its own click; the expected actions line up with items by index.
            menu.findViewById(items[i]).performClick();
            assertEquals(walls[i], shadowOf(menu).getNextStartedActivity().getAction());
        }
        // no AdGem key: AdGem is not started and its item stays inactive
        assertFalse(active(menu, items[3]));
        menu.findViewById(items[3]).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        // With a key now stored, pausing and resuming makes the menu start the walls again, and
        // this time AdGem starts.
        AppSettings.adGemSdkKey.writeString(prefs(), "adgem-key");
        controller.pause().resume();
        idleUntil(() -> active(menu, items[3]));
        menu.findViewById(items[3]).performClick();
        assertEquals(walls[3], shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void wallsStartedBeforeAListenerReplayTheirStateToIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferManager manager = OfferManager.getInstance();
        Map<OfferwallType, String> keys = new EnumMap<>(OfferwallType.class);
        keys.put(OfferwallType.FYBER, "f1");
        keys.put(OfferwallType.ADGEM, "g1");
        // Starts the Fyber and AdGem walls for user id "7" before any listener is set, so every
        // callback they send goes unheard.
        manager.startAll(activity, "7", keys);
        idle();
        // Setting the listener replays one event per started wall: Fyber's ready result and
        // AdGem's wall result.
        manager.setListener(recorder);
        assertEquals(List.of("ready FYBER true", "wall ADGEM true"), events);
    }

    @Test
    public void onlyAChangedKeyRestartsTapjoyAndFyberAndANewListenerGetsTheState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferManager manager = OfferManager.getInstance();
        manager.setListener(recorder);
        Map<OfferwallType, String> keys = new EnumMap<>(OfferwallType.class);
        keys.put(OfferwallType.TAPJOY, "t1");
        keys.put(OfferwallType.FYBER, "f1");
        keys.put(OfferwallType.ADGEM, "g1");
        keys.put(OfferwallType.ADGATE, "");
        // Tapjoy cannot set an empty user id: it fails, and a failed provider starts again
        manager.startAll(activity, "", keys);
        idle();
        assertEquals(List.of("ready FYBER true", "ready ADGEM true", "wall ADGEM true", "ready TAPJOY false"), events);

        events.clear();
        // Same keys, now with a valid user id: Fyber is unchanged and already started, so it
        // reports nothing; Tapjoy failed before, so it restarts and succeeds; AdGem reports ready
        // again.
        manager.startAll(activity, "7", keys);
        idle();
        assertEquals(List.of("ready ADGEM true", "ready TAPJOY true"), events);

        events.clear();
        keys.put(OfferwallType.TAPJOY, "t2");
        keys.put(OfferwallType.FYBER, "f2");
        manager.startAll(activity, "7", keys);
        idle();
        // Both changed keys restart their providers, and Fyber's app id now reads the new key.
        assertEquals(List.of("ready FYBER true", "ready ADGEM true", "ready TAPJOY true"), events);
        assertEquals("f2", Fyber.getAppId());

        // the state is replayed to a new listener; AdGate, never started, gets nothing
        events.clear();
        // Passing the same recorder again still triggers the replay.
        manager.setListener(recorder);
        assertEquals(List.of("ready TAPJOY true", "ready FYBER true", "wall ADGEM true"), events);
        assertTrue(manager.getProvider(OfferwallType.ADGEM).isAvailable());
    }
}
