/*
 * Base fragment that gives subclasses a typed way to reach their host activity when it is a
 * BaseActivity.
 */
package app.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import jp.co.zendazo.bookoffapp.activity.BaseActivity;

public class BaseFragment extends Fragment {

    /**
     * 表示中の BaseActivity。未アタッチや BaseActivity 以外の場合は null。
     */
    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }
}
