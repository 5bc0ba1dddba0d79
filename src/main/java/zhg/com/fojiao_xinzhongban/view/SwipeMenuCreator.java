/*
 * Single-method callback that receives a SwipeMenu in create and returns nothing.
 */
package zhg.com.fojiao_xinzhongban.view;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
