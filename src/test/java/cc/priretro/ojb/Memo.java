/*
 * Persistent test bean with one text field. setText posts a property change carrying the old and
 * new text, and ODMGEditingContextTest shows that this change reaches listeners only after the
 * commit.
 */
package cc.priretro.ojb;

/**
 * The tests' persistent bean, mapped in test-repository.xml.
 */
public class Memo extends DatabaseBean {
    private String text;

    protected Memo() {
    }

    public Memo(EditingContext context, String text) {
        super(context);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        String old = text;
        text = value;
        postPropertyChange("text", old, value);
    }
}
