/*
 * Checks on the event thread that the AutoComplete combo box completes typed text from its list,
 * selecting the added part. It also checks that backspace first removes the completion and then
 * the typed characters, and that text not in the list is kept as it is and becomes the selected
 * item.
 */
package service.simplify.api.uploader.tools;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class AutoCompleteTest {

    /**
     * One character at a time replaces the current selection, as a keystroke does, so a pending
     * completion is overwritten by the next character.
     */
    private static void type(JTextComponent editor, String text) {
        for (char c : text.toCharArray()) {
            editor.replaceSelection(String.valueOf(c));
        }
    }

    /**
     * The editor's own backspace action is used rather than editing the text directly.
     */
    private static void backspace(JTextComponent editor) {
        editor.getActionMap().get(DefaultEditorKit.deletePrevCharAction)
                .actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    public void completesKeepsUnknownTextAndBackspaces() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AutoComplete box = new AutoComplete(new Object[] {"Dr Martin", "Dr Durand"});
                JTextComponent editor = (JTextComponent) box.getEditor().getEditorComponent();
                // The editor is emptied first so typing starts from nothing.
                editor.setText("");

                type(editor, "Dr M");
                assertEquals("Dr Martin", editor.getText());
                // Only the completed part is selected, so the next keystroke would replace it.
                assertEquals("artin", editor.getSelectedText());
                assertEquals("Dr Martin", box.getSelectedItem());

                // The completion goes, then the typed characters; nothing is completed again.
                backspace(editor);
                assertEquals("Dr M", editor.getText());
                backspace(editor);
                assertEquals("Dr ", editor.getText());
                // The selected item follows the text even when it matches no entry.
                assertEquals("Dr ", box.getSelectedItem());

                type(editor, "D");
                // Typing again after the backspaces completes once more, here to the other doctor.
                assertEquals("Dr Durand", box.getSelectedItem());

                editor.setText("");
                // No entry starts with doc1, so the text is left as typed.
                type(editor, "doc1");
                assertEquals("doc1", editor.getText());
                assertEquals("doc1", box.getSelectedItem());
            }
        });
    }
}
