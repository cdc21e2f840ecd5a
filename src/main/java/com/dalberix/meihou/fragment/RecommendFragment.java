/*
 * Shows the recommendation screen: a title bar, a login and a logout text button, and six image
 * buttons, all routed through one click handler. Login opens the login screen unless the login
 * manager already reports a logged-in state. Registration opens directly, while logout and the
 * other five screens first require checkuser() to return true. Logout posts the current user's id
 * and a signed token to the server, and the replies handled below clear the current user from the
 * login manager.
 */
package com.dalberix.meihou.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.meihou.activity.InformationMyActivity;
import com.dalberix.meihou.activity.LoginActivity;
import com.dalberix.meihou.activity.OrderMyActivity;
import com.dalberix.meihou.activity.RecommedActivity;
import com.dalberix.meihou.activity.RecommedMyActivity;
import com.dalberix.meihou.activity.RecommedMyBenefitsActivity;
import com.dalberix.meihou.activity.RegisterActivity;
import com.dalberix.meihou.bean.URLS;
import com.dalberix.meihou.bean.User;
import com.dalberix.meihou.util.MD5Util;
import com.priroza.meihou.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐fragment
 *
 */


public class RecommendFragment extends BaseFragment implements View.OnClickListener {

    private TextView left_text,right_text;
    private ImageView recommed_regist,recommed_tuijian,recommed_my,recommed_benefit,order_my,information_my;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_recommed, null);
    }

    /**
     * Makes this fragment the listener of every clickable view in the inflated layout, so each tap
     * reaches onClick and is told apart there by view id.
     */
    @SuppressLint("CutPasteId")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBar("推荐", view);
        left_text=(TextView) view.findViewById(R.id.left_text);
        left_text.setOnClickListener(this);
        right_text=(TextView) view.findViewById(R.id.right_text);
        right_text.setOnClickListener(this);
        recommed_regist=(ImageView) view.findViewById(R.id.recommed_regist);
        recommed_regist.setOnClickListener(this);
        recommed_tuijian=(ImageView) view.findViewById(R.id.recommed_tuijian);
        recommed_tuijian.setOnClickListener(this);
        recommed_my=(ImageView) view.findViewById(R.id.recommed_my);
        recommed_my.setOnClickListener(this);
        recommed_benefit=(ImageView) view.findViewById(R.id.recommed_benefit);
        recommed_benefit.setOnClickListener(this);
        order_my=(ImageView) view.findViewById(R.id.order_my);
        order_my.setOnClickListener(this);
        information_my=(ImageView) view.findViewById(R.id.information_my);
        information_my.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                // Only a logged-out user is sent to the login screen; a logged-in user gets a
                // toast saying they are already logged in.
                boolean logined=getLoginManager().getLoginState();
                if(!logined){
                    Intent tent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(tent);
                }else{
                    showMessage("已登陆，请勿重复登陆");
                }
                break;
            case R.id.right_text:
                // Logout runs only when checkuser() returns true; otherwise no request is sent.
                if(checkuser()){
                    exitsUser();
                }
                break;
            case R.id.recommed_regist:
                // Registration is the one entry that skips the checkuser() gate. The variable tent
                // declared here stays in scope for the later case labels because a switch body is
                // a single block, so those cases assign it without redeclaring it.
                Intent tent = new Intent(getActivity(), RegisterActivity.class);
                startActivity(tent);
                break;
            case R.id.recommed_tuijian:
                if(checkuser()){
                    tent = new Intent(getActivity(), RecommedActivity.class);
                    startActivity(tent);
                }
                break;
            case R.id.recommed_my:
                if(checkuser()){
                    tent = new Intent(getActivity(), RecommedMyActivity.class);
                    startActivity(tent);
                }
                break;
            case R.id.recommed_benefit:
                if(checkuser()){
                    tent = new Intent(getActivity(), RecommedMyBenefitsActivity.class);
                    startActivity(tent);
                }
                break;
            case R.id.order_my:
                if(checkuser()){
                    tent = new Intent(getActivity(), OrderMyActivity.class);
                    startActivity(tent);
                }
                break;
            case R.id.information_my:
                if(checkuser()){
                    tent = new Intent(getActivity(), InformationMyActivity.class);
                    startActivity(tent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts a logout request for the current user. The token is MD5Util.sign over the user id
     * followed by the sign key as text, with utf-8; for example, id 42 and key abc give the input
     * 42abc. The user is removed from the login manager only inside onSuccess, so a network
     * failure leaves the local login in place.
     */
    private void exitsUser() {
        FinalHttp mHttpClient = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", getLoginManager().getCurrentUser().getId()+"");
        params.put("token", MD5Util.sign(getLoginManager().getCurrentUser().getId()+getLoginManager().getCurrentUser().getSignKey(), "utf-8"));
        mHttpClient.post(URLS.BASE_URL + "member/invite/loginout", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The reply can arrive after the fragment has left its activity, and returning
                // early keeps the callback from using a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(String t) {
                System.out.println(t);
                super.onSuccess(t);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject js = new JSONObject(t);
                    // Code 200 means the server accepted the logout, so its message is shown and
                    // the current user is cleared locally.
                    if ("200".equals(js.getString("code"))) {
                        showMessage(js.getString("message"));
                        User user =  getLoginManager().getCurrentUser();
                        getLoginManager().exitsUser(user);
                    }else if(js.getString("message").equals("验证失败,请重新登录")){
                        User user =  getLoginManager().getCurrentUser();
                        getLoginManager().exitsUser(user);
                        showMessage("退出成功");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks code or message, is only
                    // printed, and the user stays logged in.
                    e.printStackTrace();
                }
            }
        });
    }
}
