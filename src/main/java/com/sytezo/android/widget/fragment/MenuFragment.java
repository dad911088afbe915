/*
 * Builds a menu from the MenuItem children of a container, listens for clicks on each one, and
 * reports the clicked view's id to a PositionCallback host. The items are indexed by view id in a
 * map of weak references that setupViews fills and cancelTasks empties. setFlag, setLong and
 * setAnimatedBackground look an item up there and act only when one is found. onResume calls
 * reset, which refreshes the chest background and the contest visibility from stored settings.
 */
package com.sytezo.android.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sytezo.android.R;
import com.sytezo.android.event.PositionCallback;
import com.sytezo.android.event.ValueSetter;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.MapUtils;
import com.sytezo.android.widget.view.MenuItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends BaseFragment implements ValueSetter, View.OnClickListener {

  @BindView(R.id.menu_container)
  ViewGroup menuContainer;

  @BindView(R.id.menu_item_contest)
  View contestMenu;

  PositionCallback menuListener;
  /**
   * Keyed by view id. It is created in onCreate, so it must exist before setupViews puts entries
   * into it.
   */
  Map<Integer, WeakReference<MenuItem>> menuItems;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_menu;
  }

  private void updateChestMenu() {
    // The animated background is applied only when the flag is true, and this method never removes
    // it.
    if(AppSettings.hasFreeChest.readBoolean(prefs)) setAnimatedBackground(R.id.menu_item_chest, R.drawable.menu_block_bg);
  }

  private void updateContestMenu() {
    if(AppSettings.contestAvailable.readBoolean(prefs)) {
      contestMenu.setVisibility(View.VISIBLE);
    } else {
      contestMenu.setVisibility(View.GONE);
    }
  }

  @Override
  public void setFlag(int key, boolean value) {
    MenuItem item = MapUtils.getFromMap(menuItems, key);
    // An id that was never registered is ignored rather than raising an error.
    if(item != null) {
      item.setActive(value);
    }
  }

  @Override
  public void reset() {
    updateChestMenu();
    updateContestMenu();
  }

  @Override
  protected void setupViews() {
    int children = menuContainer.getChildCount();
    // Only direct children of the container are scanned, so a MenuItem nested deeper is not
    // registered or clickable.
    for(int i = 0; i < children; i++) {
      View view = menuContainer.getChildAt(i);
      if(view instanceof MenuItem) {
        view.setOnClickListener(this);
        menuItems.put(view.getId(), new WeakReference<MenuItem>((MenuItem) view));
      }
    }
  }

  @Override
  protected void cancelTasks() {
    menuItems.clear();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if(context instanceof PositionCallback) {
      menuListener = (PositionCallback) context;
    }
  }

  @Override
  public void onClick(View v) {
    // The null check covers a host that did not implement PositionCallback in onAttach.
    if(menuListener != null) {
      menuListener.onPosition(v.getId());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate( savedInstanceState );

    menuItems = new HashMap<>();
  }

  @Override
  public void onResume() {
    super.onResume();

    // reset runs on every resume, so the settings changed elsewhere show up when the menu returns
    // to the screen.
    reset();
  }

  @Override
  public void setLong(int key, long value) {
    MenuItem item = MapUtils.getFromMap(menuItems, key);
    if(item != null) {
      item.setItemCount(value);
    }
  }

  public void setAnimatedBackground(int key, int resource) {
    MenuItem item = MapUtils.getFromMap(menuItems, key);
    if(item != null) {
      item.setAnimatedBackground(resource);
    }
  }

}
