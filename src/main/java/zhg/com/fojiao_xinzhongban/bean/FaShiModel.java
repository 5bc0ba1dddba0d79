package zhg.com.fojiao_xinzhongban.bean;

/**
 * A master (法师).
 */
public class FaShiModel {
}
