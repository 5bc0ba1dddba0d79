package zhg.com.fojiao_xinzhongban.bean;

/**
 * A contact's profile: the same reply as UserInfo.
 */
public class ConstantsInfoBean extends UserInfo {
}
