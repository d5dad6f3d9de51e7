package service.simplify.api.uploader.tools;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Editable combo box that completes the typed text with the first item starting with it (case
 * kept: a login is typed as it is). The added part is selected, so typing goes on over it. The
 * selected item always holds the text shown in the editor, typed or completed.
 */
public class AutoComplete extends JComboBox<Object> {

    private final JTextComponent editor;

    /** True while the editor text is set from the selected item rather than typed. */
    private boolean selecting;

    public AutoComplete(Object[] items) {
        super(items);
        setEditable(true);
        // The cast relies on the editor component being a text component.
        editor = (JTextComponent) getEditor().getEditorComponent();
        // Completion works through the document, so typed and pasted text both pass through
        // insertString.
        editor.setDocument(new CompletionDocument());
        // The new document is empty: show the selected item again.
        configureEditor(getEditor(), getSelectedItem());
    }

    /**
     * The combo box shows its selected item in the editor through here; that text is not typed, so
     * it is not completed.
     */
    @Override
    public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
        // The old value is restored rather than cleared, so nested calls still see the outer flag.
        boolean wasSelecting = selecting;
        selecting = true;
        try {
            super.configureEditor(anEditor, anItem);
        } finally {
            selecting = wasSelecting;
        }
    }

    /**
     * Makes the item (or the raw text) the selected one without the editor text being rewritten.
     */
    private void select(Object item) {
        boolean wasSelecting = selecting;
        selecting = true;
        try {
            // While selecting is set, the editor updates caused by this change are neither
            // completed nor selected again.
            getModel().setSelectedItem(item);
        } finally {
            selecting = wasSelecting;
        }
    }

    private Object lookupItem(String text) {
        // Empty text matches no item; otherwise every item would match it.
        if (text.length() == 0) {
            return null;
        }
        for (int i = 0; i < getModel().getSize(); i++) {
            Object item = getModel().getElementAt(i);
            // The first match in model order wins, and the comparison uses toString() with case
            // kept.
            if (item != null && item.toString().startsWith(text)) {
                return item;
            }
        }
        return null;
    }

    private class CompletionDocument extends PlainDocument {

        @Override
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            super.insertString(offs, str, a);
            if (selecting || str == null) {
                return;
            }
            String text = getText(0, getLength());
            Object item = lookupItem(text);
            if (item == null) {
                // With no match, the typed text itself becomes the selected item, so
                // getSelectedItem() matches what is shown.
                select(text);
                return;
            }
            select(item);
            String completed = item.toString();
            if (!completed.equals(getText(0, getLength()))) {
                // super. skips this document's overrides, so the replacement is not completed or
                // selected again.
                super.remove(0, getLength());
                super.insertString(0, completed, a);
            }
            // Selects the completion, leaving the caret after the typed text.
            editor.setCaretPosition(getLength());
            // Example: "a" is shown, "b" is typed at offset 1, and the item is "abcd". The text
            // becomes "abcd", with "cd" selected from 4 back to 2.
            editor.moveCaretPosition(offs + str.length());
        }

        @Override
        public void remove(int offs, int len)
                throws BadLocationException {
            super.remove(offs, len);
            // Deleting never completes; the shortened text becomes the selected item.
            if (!selecting) {
                select(getText(0, getLength()));
            }
        }
    }
}
