/*
 * Abstract list item that reports whether it is a parent row.
 */
package zhg.com.fojiao_xinzhongban.recycleview;

public abstract class BaseItem {

    public abstract boolean isParent();
}
