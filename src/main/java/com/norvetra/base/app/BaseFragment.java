/*
 * Base class for the app's fragments. It inflates the subclass's layout, runs view setup and then
 * data setup in onActivityCreated, logs each lifecycle callback, and reports page start and end to
 * MobclickAgent. It caches the application in onCreate and passes instance state to it on save and
 * restore, so the login, person and key helpers work only after onCreate.
 */
package com.norvetra.base.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norvetra.MyApplication;
import com.norvetra.base.model.MyPerson;
import com.norvetra.util.Helper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate. It stays null before that, so the helpers at the bottom must not be called
     * earlier.
     */
    private  MyApplication application;

    /**
     * 载入xml时的布局id
     */
    protected abstract int getContentLayoutID();

    /**
     * 初始化视图控件
     */
    protected abstract void initViewWidget();

    /**
     * 初始化主要数据
     */
    protected abstract void initMainData();

    @Override
    public void onAttach(Context context) {
            super.onAttach(context);
        Helper.logLifecycle(getClass().getSimpleName() + "-->onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.logLifecycle(getClass().getSimpleName() + "-->onCreate()");

        // getActivity() is non-null here because onAttach has already run. The cast requires the
        // app's Application instance to be a MyApplication.
        application = (MyApplication) getActivity().getApplication();
        // The bundle is null on a first creation. On recreation it holds what onSaveInstanceState
        // below wrote.
        application.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Final, so subclasses choose their layout only through getContentLayoutID. attachToRoot is
     * false because the fragment manager adds the returned view to the container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Helper.logLifecycle(getClass().getSimpleName() + "-->onCreateView()");

        return inflater.inflate(getContentLayoutID(), container, false);
    }


    /**
     * The cast is unchecked, so the caller's target type must match the widget in the layout.
     * getView() is null before onCreateView returns and after onDestroyView.
     */
    public <T extends View> T findViewId(int id) {
        return (T) getView().findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Helper.logLifecycle(getClass().getSimpleName() + "-->onActivityCreated()");
        // The layout is already inflated here, so initViewWidget can use findViewId. It runs first
        // so that initMainData can fill widgets that are already found.
        initViewWidget();
        initMainData();
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Helper.logLifecycle(getClass().getSimpleName() + "-->onCreateAnimation()");

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onStart() {
        super.onStart();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onStart()");

    }

    @Override
    public void onResume() {
        super.onResume();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onResume()");
        // Paired with onPageEnd in onPause under the same class name, so each visible period
        // counts as one page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onPause()");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Application state is written into the bundle before super saves the fragment's own
        // state.
        application.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStop() {
        super.onStop();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onDestroy()");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Helper.logLifecycle(getClass().getSimpleName() + "-->onDetach()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.logLifecycle(getClass().getSimpleName() + "-->onActivityResult()");
    }



    protected boolean isLogin() {
        return application.isLogin();
    }

    protected final MyPerson getPerson() {
        return application.getPerson();
    }

    protected final String getKey() {
        return application.getKey();
    }

}
