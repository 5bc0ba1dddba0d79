package zhg.com.fojiao_xinzhongban.constant;

import com.obtelor.android.project.readKids.service.login.AccountManager;

/**
 * The current account, kept by AccountManager so that it survives a restart.
 */
public class Account {
    private static final Account instance = new Account();

    public static Account getInstance() {
        return instance;
    }

    public String getBytalkJid() {
        return AccountManager.getInstance().getBytalkjid();
    }

    public void setBytalkJid(String bytalkJid) {
        AccountManager.getInstance().setBytalkjid(bytalkJid);
    }

    public void setLoginName(String loginName) {
        AccountManager.getInstance().setLoginName(loginName);
    }

    public void setPassword(String password) {
        AccountManager.getInstance().setLoginPWD(password);
    }

    /** The local file of the own picture; no screen keeps one, so chat rows show the default. */
    public String getImageLocalUrl() {
        return null;
    }

    public void clear() {
        setBytalkJid("");
        setLoginName("");
        setPassword("");
    }
}
