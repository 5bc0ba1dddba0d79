/*
 * Wraps a TreeModel and a TreePeopleModel for one group member, adding three flags: the current
 * user, a pending deletion and a new addition. All three flags start false and change only through
 * their setters.
 */
package zhg.com.fojiao_xinzhongban.bean;

import com.obtelor.android.project.readKids.db.model.TreeModel;

public class GroupChildManagerViewModel {
    
    private TreeModel treeModel;
    /**
     * TreePeopleModel is not imported, so it lives in this same bean package.
     */
    private TreePeopleModel treePeopleModel; 
    
    //是否为本人
    private boolean isSelf;
    //是否选择的群成员删除
    private boolean isDeleted;
    //是否为新添加的
    private boolean isNewlyAdd;

    public boolean isNewlyAdd() {
        return isNewlyAdd;
    }

    public void setNewlyAdd(boolean isNewlyAdd) {
        this.isNewlyAdd = isNewlyAdd;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public TreePeopleModel getTreePeopleModel() {
        return treePeopleModel;
    }

    public void setTreePeopleModel(TreePeopleModel treePeopleModel) {
        this.treePeopleModel = treePeopleModel;
    }
    
}
