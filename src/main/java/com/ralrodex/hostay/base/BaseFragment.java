/*
 * Abstract fragment base. onAttach stores the host as context. onCreateView has the subclass build
 * view, then runs findView and setValue on it and returns it. The host must implement
 * CallBackValue, because context is cast to that interface after setup. f(id) searches inside
 * view, so it works only after setView has assigned that field.
 */
package com.ralrodex.hostay.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsabex.library.utils.LvToastUtil;
import com.dorsabex.library.utils.LvV;

import java.util.ArrayList;

/**
 * fragment 超类
 */

public abstract class BaseFragment extends Fragment {
    public Context context;
    public View view;
    public ArrayList<Dialog> netDialog = new ArrayList<Dialog>();

    public BaseFragment() {
    }

    public CallBackValue callBackValue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setView must assign the view field, because onCreateView passes that field on and
        // returns it.
        setView(inflater, container);
        findView(view);//关联控件ID
        setValue();//设置值
        // The cast throws ClassCastException if the host lacks CallBackValue. It runs after
        // setValue, so callBackValue is still null while setValue runs.
        callBackValue= (CallBackValue) context;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so context is set by the time setup uses it.
        context = activity;
    }

    /**
     * setView,为合适的view赋值
     *
     * @param layoutInflater 用于赋值的
     * @param viewGroup 父容器
     */
    public abstract void setView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    /**
     * findView
     */
    public abstract void findView(View view);

    /**
     * setValue
     */
    public abstract void setValue();

    protected void toast(String mes) {
        // Uses getActivity rather than the stored context.
        LvToastUtil.showToast(getActivity(), mes);
    }

    /**
     * 获取布局
     */
    protected <T extends View> T f(int id){
        return LvV.find(view, id);
    }
    public Context getMyActivity(){
        return context;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    public FragmentActivity getFramageActivity(){
        // Assumes the host is a FragmentActivity, otherwise the cast throws.
        return (FragmentActivity) context;
    }
}
