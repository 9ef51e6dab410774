package com.drademex.view.slide;

import android.support.v4.app.Fragment;

/**
 * 侧滑菜单Fragment的基类
 */
public class BaseFragment extends Fragment {
}
