package zhg.com.fojiao_xinzhongban.http;

/**
 *
 * @desc 注册任务监听
 */
public interface HttpTaskListener {
    /**
     * 回调成功
     */
    public void onSuccess(int taskId, String data);

    /**
     * 回调异常
     */
    public void onException(int taskId, String msg);


}
