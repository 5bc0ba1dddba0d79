package zhg.com.fojiao_xinzhongban.bean;

/**
 * A person of the contact tree in a group-members row.
 */
public class TreePeopleModel {
}
