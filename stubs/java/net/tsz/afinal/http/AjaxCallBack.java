// Stand-in for the afinal library (not available): the reply callback of FinalHttp.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
