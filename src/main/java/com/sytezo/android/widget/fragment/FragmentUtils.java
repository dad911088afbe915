/*
 * Helpers that find, create, add, show, hide and remove fragments, using each fragment class's
 * canonical name as its tag so the one instance per class can be found again. getOrCreateFragment
 * looks that tag up and otherwise builds a retained instance by reflection; attachFragment adds it
 * without a container, and placeFragment adds it into one. showFragment places a fragment hidden,
 * then switchToFragment hides its siblings in the same container and shows it, optionally adding a
 * back stack entry. Each helper commits its own transaction.
 */
package com.sytezo.android.widget.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sytezo.android.R;

import java.util.List;

public class FragmentUtils {

	/**
	 * Added with a tag but no container, so the fragment gets no view slot and is found only by
	 * its class tag.
	 */
	public static <T extends Fragment> T attachFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
		T fragment = getOrCreateFragment(fragmentManager, fragmentClass);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragmentClass.getCanonicalName());
			ft.commit();
		}
		return fragment;
	}

	public static <T extends Fragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
		// Unchecked cast: a fragment of another type stored under the same tag fails only where
		// the result is used.
		return (T)fragmentManager.findFragmentByTag(fragmentClass.getCanonicalName());
	}

	public static <T extends Fragment> T getOrCreateFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
		T fragment = findFragment(fragmentManager, fragmentClass);
		if (fragment == null) {
			try {
				// Needs a public no-argument constructor; setRetainInstance keeps the instance
				// across configuration changes.
				fragment = fragmentClass.newInstance();
				fragment.setRetainInstance(true);
			} catch (Exception e) {
				// Any reflection failure is rethrown unchecked, without its cause.
				throw new RuntimeException("Now fragments this time");
			}
		}
		return fragment;
	}

	public static <T extends Fragment> boolean isFragmentVisible(FragmentManager fragmentManager, Class<T> fragmentClass) {
		T fragment = findFragment(fragmentManager, fragmentClass);
		return fragment != null && fragment.isVisible();
	}

	public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
		if (fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}
	}

	public static void addFragment(FragmentManager fragmentManager, Fragment fragment) {
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getCanonicalName());
			ft.commit();
		}
	}

	public static <T extends Fragment> T showFragment(FragmentManager fragmentManager, Class<T> fragmentClass,
																										int resourceId, boolean addToBackStack) {
		// Placed hidden first so that switchToFragment reveals it with the slide animation.
		Fragment fragment = placeFragment(fragmentManager, fragmentClass, resourceId, false);
		switchToFragment(fragmentManager, fragment, addToBackStack);
		return (T)fragment;
	}

	public static <T extends Fragment> T addFragmentToContainer(FragmentManager fragmentManager, Class<T> fragmentClass,
		int resourceId) {
		return placeFragment(fragmentManager, fragmentClass, resourceId, true);
	}

	public static <T extends Fragment> T placeFragment(FragmentManager fragmentManager, Class<T> fragmentClass,
		int resourceId, boolean alwaysAttached) {
		T fragment = getOrCreateFragment(fragmentManager, fragmentClass);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		addToTransaction(ft, fragment, resourceId, alwaysAttached);
		ft.commit();
		return fragment;
	}

	public static void addToTransaction(FragmentTransaction transaction, Fragment fragment, int containerId,
		boolean alwaysAttached) {
		// A fragment that is already added is left as it is, so a second call neither adds it
		// again nor hides it.
		if (!fragment.isAdded()) {
			transaction.add(containerId, fragment, fragment.getClass().getCanonicalName());
			if (!alwaysAttached) {
				transaction.hide(fragment);
			}
		}
	}

	public static <T extends Fragment> T switchToFragment(FragmentManager fragmentManager, T fragment, boolean keepInBackStack) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		// Siblings are matched by getId, which for fragments added to a container is that
		// container's id.
		List<Fragment> addedFragments = fragmentManager.getFragments();
		if (addedFragments != null) {
			for (Fragment f: addedFragments) {
				if (f != null) {
					// With a back stack, detached and already hidden fragments are skipped, so a pop
					// shows again only what was showing. Without one, every other fragment with the
					// same id is hidden.
					boolean needToHide = keepInBackStack ? !f.isDetached() && !f.isHidden() : true;
					if (needToHide && f.getId() == fragment.getId() && f != fragment) {
						ft.hide(f);
					}
				}
			}
		}
		ft.show(fragment);
		if (keepInBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
		return fragment;
	}

	public static void popBackStack(FragmentManager fragmentManager) {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Popping the first entry inclusively empties the whole back stack; with three
			// entries, all three are popped.
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

}
