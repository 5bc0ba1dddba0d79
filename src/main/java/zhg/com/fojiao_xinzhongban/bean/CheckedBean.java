/*
 * Pairs a FaShiModel with a mutable checked flag, so a selection state travels with each model.
 * Both the flag and the model can be replaced through setters.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * 法师选择实体bean
 */
public class CheckedBean {

    private boolean isChecked;
    private FaShiModel faShiModel;

    public CheckedBean(boolean isChecked, FaShiModel faShiModel) {
        this.isChecked = isChecked;
        this.faShiModel = faShiModel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public FaShiModel getFaShiModel() {
        return faShiModel;
    }

    public void setFaShiModel(FaShiModel faShiModel) {
        this.faShiModel = faShiModel;
    }

}
