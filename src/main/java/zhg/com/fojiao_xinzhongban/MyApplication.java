package zhg.com.fojiao_xinzhongban;

import com.obtelor.android.project.readKids.BeemApplication;

/**
 * The application object of the app (the manifest's android:name).
 */
public class MyApplication extends BeemApplication {
}
