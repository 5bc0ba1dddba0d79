package zhg.com.fojiao_xinzhongban.http;

/**
 * @desc 注册任务监听
 */
public interface UploadTaskListener {
    /**
     * 回调成功
     */
    public void onSucess(String data);

    /**
     * 回调异常
     */
    public void onException(String msg);
}
