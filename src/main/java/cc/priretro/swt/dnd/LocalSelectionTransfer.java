package cc.priretro.swt.dnd;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * <p>
 * The <code>LocalSelectionTransfer</code> class is an SWT transfer type 
 * that allows a local selection to be passed between components of the 
 * same type.  Unlike the <code>LocalTransfer</code> class, this transfer
 * type does not require items support java.io.Serializable.
 * </p>
 *  
 */
public class LocalSelectionTransfer extends ByteArrayTransfer
{

    private static final LocalSelectionTransfer INSTANCE = new LocalSelectionTransfer();

    /**
     * The load-time suffix makes the name differ between JVMs, so only drags within the same
     * process match.
     */
    private static final String TYPE_NAME =
        "local-selection-transfer-format"
            + new Long(System.currentTimeMillis()).toString();

    private static final int TYPEID = registerType(TYPE_NAME);

    /**
	 * Return the singleton instance of this class.
	 * @return the LocalSelectionTransfer singleton instance
	 */
    public static LocalSelectionTransfer getInstance()
    {
        return INSTANCE;
    }

    /**
     * The selection travels in this singleton, not in the transfer data.
     */
    private ISelection selection;

    private LocalSelectionTransfer()
    {
    	super();
    }

	/**
	 * Returns the selection.
	 * @return the selection
	 */
	public ISelection getSelection()
	{
		return selection;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.dnd.Transfer#getTypeIds()
	 */
	protected int[] getTypeIds()
	{
		 return new int[] { TYPEID };
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.dnd.Transfer#getTypeNames()
	 */
	protected String[] getTypeNames()
	{
		return new String[] { TYPE_NAME };
	}
	
	/**
	 * Valid only when the payload is exactly the type name's bytes in the default charset.
	 */
	private boolean isInvalidNativeType(Object result)
	{
		return (!(result instanceof byte[])
			|| !TYPE_NAME.equals(new String((byte[]) result)));
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.dnd.Transfer#javaToNative(java.lang.Object, org.eclipse.swt.dnd.TransferData)
	 */
	public void javaToNative(Object object, TransferData transferData)
	{
		// The object argument is ignored and only the marker bytes are sent; setSelection must be
		// called before the drag.
		super.javaToNative(TYPE_NAME.getBytes(), transferData);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.dnd.Transfer#nativeToJava(org.eclipse.swt.dnd.TransferData)
	 */
	public Object nativeToJava(TransferData transferData)
	{
		Object result = super.nativeToJava(transferData);
		
		if (isInvalidNativeType(result))
		{	
			throw new IllegalStateException("Native type is incompatable with LocalSelectionTransfer");
		}

		// Returns whatever setSelection last stored, not anything decoded from the transfer.
		return this.selection;
	}

	/**
	 * Sets the selection.
	 * @param selection the selection to set
	 */
	public void setSelection(ISelection selection)
	{
		this.selection = selection;
	}

}
