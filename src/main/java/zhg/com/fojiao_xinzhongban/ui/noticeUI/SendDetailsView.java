/*
 * View contract; the presenter passes false when voice playback ends or fails.
 */
package zhg.com.fojiao_xinzhongban.ui.noticeUI;

import com.obtelor.android.project.readKids.model.IBaseView;

public interface SendDetailsView  extends IBaseView{

	void voicePlayCallBack(boolean isPlaying);
}
