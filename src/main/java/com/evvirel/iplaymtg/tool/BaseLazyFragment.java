/*
 * Defers a subclass's data load until the fragment's activity is created and the fragment has been
 * shown, then routes later visibility changes to onVisible and onInvisible. lazyLoad is where the
 * two meet: whichever of onActivityCreated or the first visible setUserVisibleHint comes first
 * only sets the flag, and the other one runs onLazyLoad, so their order does not matter.
 */
package com.evvirel.iplaymtg.tool;

import android.os.Bundle;

import com.evvirel.iplaymtg.common.base.BaseFragment;

/**
 * fragment懒加载
 */
public class BaseLazyFragment extends BaseFragment {
    private static final String TAG = BaseLazyFragment.class.getSimpleName();

    private boolean mHasLoaded;
    private boolean mSkipFirstResume = true;

    private boolean mFirstShow = true;
    private boolean mFirstHide = true;

    //监听视图创建完成事件
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    //懒加载：第一次调用只做标记，之后的调用才真正加载
    public synchronized void lazyLoad() {
        if(mHasLoaded) {
            onLazyLoad();
        } else {
            mHasLoaded = true;
        }
    }

    //空实现，待子类实现
    public void onLazyLoad(){}

    //用户可见代理方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mFirstShow) {
                mFirstShow = false;
                lazyLoad();
            } else {
                onVisible();
            }

        } else {
            if (mFirstHide) {
                mFirstHide = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    //再一次可见
    public void onVisible(){}

    //即将不可见
    public void onInvisible(){}

    //第一次设为不可见
    public void onFirstHidden(){}

    //监听不可见
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();

        }
    }

    //监听可见
    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the initial display is handled by the lazy-load
        // path, not by onVisible.
        if(mSkipFirstResume) {
            mSkipFirstResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            onVisible();

        }
    }

}
