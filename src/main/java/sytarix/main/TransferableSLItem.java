package sytarix.main;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import sytarix.model.SLItem;

/**
 * Wraps one SLItem for drag and drop. It offers the item as the object itself within this JVM, or
 * as its id in string form for targets that accept text. getTransferData returns one or the other
 * according to the flavor and rejects every other flavor.
 */
class TransferableSLItem implements Transferable {

    /**
     * The JVM-local MIME type passes the reference without serialization, so the drop side
     * receives the same instance.
     */
    static final DataFlavor slItemFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=sytarix.model.SLItem", "SLItem");
    private final SLItem slItem;

    TransferableSLItem(SLItem slItem) {
        this.slItem = slItem;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {slItemFlavor, DataFlavor.stringFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return slItemFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (slItemFlavor.equals(flavor)) {
            return slItem;
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            // Gives the string "null" for an item that has not been saved yet and so has no id.
            return String.valueOf(slItem.getItemId());
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
