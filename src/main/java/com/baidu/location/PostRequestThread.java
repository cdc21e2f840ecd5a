/*
 * Sends a form-encoded POST on a background thread, retrying up to the owner's c0 attempts, and
 * reports the outcome back to the owner. The target URL is stored in owner.cR before each run, and
 * the body comes from owner.cT. A 200 response stores its entity in owner.cS and calls
 * do__2(true). If every attempt fails, Y.W_2 is incremented, cS is cleared and do__2(false) is
 * called. Both paths clear owner.a_4 when they finish.
 */
package com.baidu.location;

import android.util.Log;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

class PostRequestThread extends Thread
{
  final Y owner;

  PostRequestThread(Y owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    this.owner.cR = G.for_();
    this.owner.T();
    // i counts remaining attempts; if c0 is zero or less the loop never runs and the failure path
    // below is taken.
    int i = this.owner.c0;
    Y.access$2700(this.owner);
    HttpPost post = null;
    for (; i > 0; i--)
      try
      {
        post = new HttpPost(this.owner.cR);
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(this.owner.cT, "utf-8");
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        post.setHeader("Accept-Charset", "UTF-8;");
        post.setEntity(entity);
        HttpClient client = new DefaultHttpClient();
        // Both the connect and read timeouts are 12000 ms, so one attempt can block for up to 24
        // s.
        client.getParams().setParameter("http.connection.timeout", 12000);
        client.getParams().setParameter("http.socket.timeout", 12000);
        // Turning off Expect: 100-continue sends the body right away instead of waiting for the
        // server's interim reply.
        HttpProtocolParams.setUseExpectContinue(client.getParams(), false);
        // every other attempt goes through the proxy
        if (((Y.R_2 == 1) || (Y.R_2 == 4)) && ((this.owner.c0 - i) % 2 == 0))
        {
          HttpHost host = new HttpHost(Y.S, Y.T, "http");
          client.getParams().setParameter("http.route.default-proxy", host);
        }
        // A non-200 status is not an exception: it falls through to abort and the next attempt.
        HttpResponse response = client.execute(post);
        if (response.getStatusLine().getStatusCode() == 200)
        {
          this.owner.cS = response.getEntity();
          this.owner.do__2(true);
          break;
        }
        post.abort();
      }
      catch (Exception e)
      {
        post.abort();
        Log.d("baidu_location_service", "NetworkCommunicationException!");
      }
    // i stays above zero only when the break ran, so i <= 0 means no attempt succeeded.
    if (i <= 0)
    {
      Y.W_2 += 1;
      this.owner.cS = null;
      this.owner.do__2(false);
      this.owner.a_4 = false;
      return;
    }
    // A success resets the consecutive-failure counter W_2 to zero.
    Y.W_2 = 0;
    this.owner.a_4 = false;
  }
}
