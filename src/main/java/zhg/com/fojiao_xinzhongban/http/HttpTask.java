/*
 * Posts a JSON string as a signed form on a background thread and turns the reply into one
 * callback on the given listener. doInBackground reads the URL from the first argument and the
 * JSON from the second, builds five form fields in commonParams, and returns the raw body, an
 * "error:" message, or null. onPostExecute then sorts that into onException or onSuccess, parsing
 * the body as a ResultBean and Base64-decoding its content. Each callback carries the httpTaskId
 * passed to the constructor, so one listener can serve several tasks.
 */
package zhg.com.fojiao_xinzhongban.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import zhg.com.fojiao_xinzhongban.bean.ResultBean;
import zhg.com.fojiao_xinzhongban.util.BASE64;
import zhg.com.fojiao_xinzhongban.util.LogUtil;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import zhg.com.fojiao_xinzhongban.util.StringUtil;

/**
 * @desc http异步处理
 */
public class HttpTask extends AsyncTask<String, Void, String> {
    public static final String TAG = "HttpTask";
    private int httpTaskId;
    private HttpTaskListener httpTaskListener;
    /**
     * 50 000 ms, used both as the connect timeout and as the socket read timeout; being static, it
     * is shared by every task.
     */
    private static int timeout = 50 * 1000;//超时设置

    public HttpTask(int httpTaskId, HttpTaskListener httpTaskListener) {
        this.httpTaskId = httpTaskId;
        this.httpTaskListener = httpTaskListener;
    }


    @Override
    protected String doInBackground(String... strings) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);//连接超时
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        // Callers must pass at least two strings, the URL first and the JSON payload second.
        String url = strings[0];
        HttpResponse httpResponse = null;
        String data = strings[1];
        List<BasicNameValuePair> requestParam = new ArrayList<BasicNameValuePair>();// 存放参数
        // The form fields are built from data even when it is empty, but they are only sent when
        // data has text.
        commonParams(StringUtil.getTimeStamp(), data, requestParam);
        LogUtil.error(TAG, "http url: " + url);
        LogUtil.error(TAG, "http param: " + data);
        HttpPost httpPost = new HttpPost(url);
        String result = null;
        try {
            // Add your data添加请求集合
            if (!TextUtils.isEmpty(data)) {
                // With empty data no request is sent, httpResponse stays null and the task reports
                // the slow-network message below.
                httpPost.setEntity(new UrlEncodedFormEntity(requestParam, "UTF-8"));
                httpPost.getParams().setParameter("http.socket.timeout", timeout);//设置超时局限
                httpResponse = httpclient.execute(httpPost);// 发送请求
            }
            // Get the response
            if (httpResponse == null) {
                // The "error:" prefix is what onPostExecute checks for; the text after the colon
                // is what the listener receives.
                result = "error:网络加载慢，请稍后再试！";//加入网络错误提示
            } else {
                // Any status other than 200, for example 404 or 500, is reported with the same
                // message as a missing response.
                if (httpResponse.getStatusLine().getStatusCode() != 200) {
                    LogUtil.error(TAG, "http statusCOde: " + httpResponse.getStatusLine().getStatusCode());
                    result = "error:网络加载慢，请稍后再试！";
                } else {
                    HttpEntity resEntity = httpResponse.getEntity();//获取返回body

                    if (httpResponse.getStatusLine().getStatusCode() != 200) {
                        result = null;
                        httpPost.abort();
                    } else if (resEntity != null) {
                        // The body is read as UTF-8; if the entity is null, result stays null and
                        // the listener gets onException with an empty message.
                        String respBody = EntityUtils.toString(resEntity, "utf-8");
                        result = respBody;
                    }
                }
            }
        } catch (Exception e) {
            //请求超時 或者SocketException: Connection reset
            if (httpPost != null) {
                httpPost.abort();
            }
            // Null on any exception, such as a timeout, leads to onException with an empty
            // message.
            result = null;
            LogUtil.error(TAG, "http 请求异常" + e.toString());
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, so listener callbacks can touch the UI.
        if (TextUtils.isEmpty(s)) {
            httpTaskListener.onException(httpTaskId, "");
        } else {
            if (s.startsWith("error")) {
                // split(":")[1] takes the text between the first and second colon, so for
                // "error:X" the listener gets "X".
                httpTaskListener.onException(httpTaskId, s.split(":")[1]);
            } else {
                //提取关键部分，status和content
                ResultBean resultBean = JSON.parseObject(s, ResultBean.class);
                String status = resultBean.getStatus();
                // Failure when status and content are both null, or status is present but not
                // "true"; for example, status "false" sends the bean's message to onException.
                if ((status == null && resultBean.getContent() == null) || (status != null && !"true".equals(status))) {
                    httpTaskListener.onException(httpTaskId, resultBean.getMessage());
                } else if (resultBean.getContent() != null) {
                    //进行BASE64解码
                    String deResult = BASE64.decode(resultBean.getContent());//base64解码
                    LogUtil.error(TAG, "http decode return: " + deResult);
                    // The listener receives the decoded content, not the raw JSON.
                    httpTaskListener.onSuccess(httpTaskId, deResult);
                } else if ((resultBean.getContent() == null && "true".equals(status))) {
                    // A "true" status without content reports the literal string "true" as the
                    // success data.
                    httpTaskListener.onSuccess(httpTaskId, status);//返回部分为true而已
                } else {
                    //无分析情况
                    httpTaskListener.onException(httpTaskId, s.split(":")[1]);
                }
            }
        }
    }

    /**
     * 公共参数
     */
    private void commonParams(String timestamp, String params, List<BasicNameValuePair> requestParam) {
        // Five form fields are added. logistics_interface is the Base64 of the UTF-8 JSON.
        // data_digest is the Base64 of the upper-cased MD5 of the JSON followed by a constant
        // string, so the server must add the same string to check it.
        //md5加密
        String sendParam = BASE64.encode(MD5Util.MD5Encode(params + "LOGISTICS_SECRET_PLACEHOLDER", "utf-8").toUpperCase(), "utf-8");
        //base64加密
        String base64value = BASE64.encode(params, "utf-8");
        //业务数据
        requestParam.add(new BasicNameValuePair("logistics_interface", base64value));
        //数据类型
        requestParam.add(new BasicNameValuePair("msg_type", "JSON"));
        //时间戳
        requestParam.add(new BasicNameValuePair("timestamp", timestamp));
        //数字签名
        requestParam.add(new BasicNameValuePair("data_digest", sendParam));
        //版本
        requestParam.add(new BasicNameValuePair("version", "1.0"));
        LogUtil.error("sendParam:" + sendParam);
        LogUtil.error("base64:" + base64value);
    }

}
