/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package zhg.com.fojiao_xinzhongban.bean;

public class b {
}
