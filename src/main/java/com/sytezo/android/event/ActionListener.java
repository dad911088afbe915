package com.sytezo.android.event;

/**
 * Receives each lifecycle stage of a BaseFragment, which passes itself as the Event.
 */
public interface ActionListener {

    void onFragmentDetached(Event fragment);

    void onFragmentViewDestroyed(Event fragment);

    void onFragmentCreated(Event fragment);

    void onFragmentViewCreated(Event fragment);

    void onFragmentAttached(Event fragment);

}
