/*
 * Base for fragments that logs each lifecycle step and keeps one inflated view across view
 * recreation. It runs the subclass main() once, at the first onStart, and reports page start and
 * end to Umeng analytics on resume and pause. startLoadAnim is posted 500 ms after
 * onActivityCreated and cancelled in onDestroyView. It shows at most one progress dialog. Login
 * state, person, key and saved instance state all go through the MyApplication taken in onCreate.
 */
package com.norvetra.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norvetra.MyApplication;
import com.norvetra.base.model.MyPerson;
import com.norvetra.util.Helper;
import com.norvetra.util.view.CustomProgressDialog;
import com.pridaza.chs.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 碎片的基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Kept after onDestroyView so a later onCreateView returns the same view tree instead of
	 * inflating again.
	 */
	protected View mView;
	/** 是否第一次启动，用于只执行一次main() */
	private boolean init = true;

	private Handler mHandler = new Handler();

	private CustomProgressDialog mProgressDialog;

	protected MyApplication application;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onAttach()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onCreate()");

		// Must be set here, since onSaveInstanceState, isLogin, getPerson and getKey all
		// dereference it.
		application = (MyApplication) getActivity().getApplication();
		application.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onCreateView()");
		if (mView == null) {
			// initView must assign mView; otherwise onCreateView returns null and the fragment has
			// no UI.
			this.initView(inflater, container, savedInstanceState);
		} else {
			// A reused view still attached to its old container must be detached first, because a
			// view with a parent cannot be added to another one.
			ViewGroup mGroup = (ViewGroup) mView.getParent();
			if (null != mGroup) {
				mGroup.removeView(mView);
			}
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onActivityCreated()");
		mHandler.postDelayed(mShowLoadRunnable, 500);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onCreateAnimation()");
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onStart() {
		super.onStart();
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onStart()");

		// init is never reset, so returning from the back stack recreates the view but does not
		// run main() again.
		if (init) {
			this.main();
			init = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onResume()");
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onPause()");

		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Application state is written before the framework saves the fragment's own state.
		application.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onStop()");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onDestroyView()");
		// Cancels a load animation still pending, so startLoadAnim does not run after the view is
		// gone.
		mHandler.removeCallbacks(mShowLoadRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onDestroy()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Helper.logLifecycle(this.getClass().getSimpleName() + "-->onDetach()");
	}

	/**
	 * 初始化视图
	 * 
	 * @param inflater
	 * @param group
	 * @param savedInstanceState
	 */
	protected abstract void initView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState);

	/**
	 * 主操作函数，负责执行主要业务
	 */
	protected abstract void main();

	private Runnable mShowLoadRunnable = new Runnable() {

		@Override
		public void run() {
			startLoadAnim();
		}
	};

	/**
	 * 启动加载动画
	 */
	protected void startLoadAnim() {

	};

	/**
	 * The null check means a second call while a dialog exists does nothing; it also returns early
	 * when the fragment has no activity.
	 */
	protected final synchronized void showCustomDialog() {
		if (getActivity() == null || mProgressDialog != null)
			return;
		mProgressDialog = getDefaultDialog();
		mProgressDialog.show();
	}

	/**
	 * The title is applied only when no dialog is current; an open dialog keeps its old title.
	 */
	protected final synchronized void showCustomDialog(String titleStr) {
		if (getActivity() == null || mProgressDialog != null)
			return;
		mProgressDialog = getDefaultDialog();
		mProgressDialog.setTitle(titleStr);
		mProgressDialog.show();
	}

	protected final boolean isCustomDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	protected final void removeCustomDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * The local variable shadows the field. The cancel listener clears the field, so the next
	 * showCustomDialog builds a fresh dialog.
	 */
	private CustomProgressDialog getDefaultDialog() {
		CustomProgressDialog mProgressDialog = new CustomProgressDialog(getActivity(), R.style.myDialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				removeCustomDialog();
			}
		});
		return mProgressDialog;
	}

	protected boolean isLogin() {
		return application.isLogin();
	}

	protected final MyPerson getPerson() {
		return application.getPerson();
	}

	public final String getUserName() {
		// Returns the literal text "NULL" when no person is available.
		return getPerson() == null ? "NULL" : getPerson().getUserName();
	}

	protected final String getKey() {
		return application.getKey();
	}
}
