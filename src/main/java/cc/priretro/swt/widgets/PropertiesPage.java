/*
 * Base page for a properties dialog that keeps a list of JFace field editors and binds them to the
 * dialog's property store. Subclasses register editors with addField and load and save the store
 * through the two abstract hooks. After setContainer, initialize fills the store, points every
 * editor at it and shows defaults, and performOk stores edited values and then saves.
 */
package cc.priretro.swt.widgets;

import cc.priretro.swt.windows.PropertiesDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class PropertiesPage extends DialogPage {
	private PropertiesDialog container;
	private List fields = new ArrayList();

	public PropertiesPage() {
	}

	public PropertiesPage(String title) {
		super(title);
	}

	public PropertiesPage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * Needs at least one registered field; with an empty list get(0) throws.
	 */
	public void activate() {
		((FieldEditor) getFields().get(0)).setFocus();
	}

	protected void addField(FieldEditor field) {
		fields.add(field);
		// Replaces the field's change listener with one that forwards to this page's
		// propertyChange, which does nothing unless overridden.
		field.setPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				PropertiesPage.this.propertyChange(event);
			}
		});
	}

	protected void addSeparator(Composite composite) {
		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);

		GridData separatorData = new GridData(GridData.FILL_HORIZONTAL);
		// The grid layout clamps this span to its column count, so the separator fills the whole
		// row.
		separatorData.horizontalSpan = 1000;
		separatorData.heightHint = 10;
		separator.setLayoutData(separatorData);
	}

	public PropertiesDialog getContainer() {
		return container;
	}

	public List getFields() {
		return fields;
	}

	public void initialize() {
		// setContainer must have been called first. The store is loaded before editors are
		// attached so they read filled values.
		IPreferenceStore propertyStore = getContainer().getPropertyStore();

		loadPropertyStore(propertyStore);

		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldEditor field = (FieldEditor) i.next();
			field.setPreferenceStore(propertyStore);
		}

		performRevert();
	}

	protected abstract void loadPropertyStore(IPreferenceStore propertyStore);

	public void performOk() {
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldEditor field = (FieldEditor) i.next();

			// Editors still showing their default are skipped, so only edited values are written.
			if (!field.presentsDefaultValue()) {
				field.store();
			}
		}

		savePropertyStore(getContainer().getPropertyStore());
	}

	public void performRevert() {
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldEditor field = (FieldEditor) i.next();
			field.loadDefault();
		}
	}

	public boolean presentsDefaultValues() {
		for (Iterator i = fields.iterator(); i.hasNext();) {
			FieldEditor field = (FieldEditor) i.next();

			if (!field.presentsDefaultValue()) {
				return false;
			}
		}

		// Also reached when no fields were added.
		return true;
	}

	public void propertyChange(PropertyChangeEvent event) {
	}

	protected abstract void savePropertyStore(IPreferenceStore propertyStore);

	public void setContainer(PropertiesDialog container) {
		this.container = container;
	}
}
