/*
 * Checks that the shared LocalSelectionTransfer instance puts a JFace selection on the clipboard
 * and hands back the very same object within the same program. The selection is registered with
 * the transfer before it goes on the clipboard, and a shell is open while the clipboard is used.
 */
package cc.priretro.swt.dnd;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class LocalSelectionTransferTest {

    @Test
    public void aSelectionIsCarriedThroughTheClipboardOfTheSameProgram() {
        LocalSelectionTransfer transfer = LocalSelectionTransfer.getInstance();
        ISelection selection = new StructuredSelection(new Object[] { "apple", Integer.valueOf(7) });
        transfer.setSelection(selection);

        Shell shell = new Shell(SWTTestSupport.display());
        shell.open();
        Clipboard clipboard = new Clipboard(SWTTestSupport.display());
        clipboard.setContents(new Object[] { selection }, new Transfer[] { transfer });
        TransferData[] available = clipboard.getAvailableTypes();
        boolean offered = false;
        // It is enough for any one of the types the clipboard offers to be accepted by the
        // transfer.
        for (int i = 0; i < available.length; i++)
            offered |= transfer.isSupportedType(available[i]);
        assertTrue(offered);
        // assertSame rather than assertEquals: the object read back must be the instance that was
        // given, not an equal copy.
        assertSame(selection, clipboard.getContents(transfer));
        clipboard.dispose();
        shell.dispose();
    }
}
