/*
 * Takes the shared CoreManager on attach and inflates the subclass's layout without attaching it
 * to the container. It then forwards onActivityCreated to the subclass's two-argument hook. The
 * root view is kept so findViewById searches only inside this fragment, and that works only after
 * onCreateView has run.
 */
package com.branebex.chatpet.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.chatpet.MyApplication;

/**
 * Base of the app's fragments: inflates inflateLayoutId() and hands over once the activity exists.
 */
public abstract class EasyFragment extends Fragment {
    protected CoreManager coreManager;
    private View mRootView;

    protected abstract int inflateLayoutId();

    protected abstract void onActivityCreated(Bundle savedInstanceState, boolean createView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        coreManager = MyApplication.getInstance().getCoreManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(inflateLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createView is always true here, since onCreateView inflates a new root on every call.
        onActivityCreated(savedInstanceState, true);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment rather than here.
        return (T) mRootView.findViewById(id);
    }
}
