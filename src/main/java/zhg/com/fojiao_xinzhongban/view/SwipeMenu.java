package zhg.com.fojiao_xinzhongban.view;

/**
 * The menu of a swiped row, which a SwipeMenuCreator fills.
 */
public class SwipeMenu {
}
