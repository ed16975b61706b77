/*
 * Wizard that refuses to finish while a page has flagged an error, otherwise deferring to the base
 * wizard's finish rule.
 */
package cc.priretro.swt.wizards;

import org.eclipse.jface.wizard.Wizard;

public abstract class ExtendedWizard extends Wizard {

  private boolean f_errorPresent = false;

  public boolean canFinish() {

    return !isErrorPresent() && super.canFinish();
  }

  public boolean isErrorPresent() {

    return f_errorPresent;
  }

  public void setErrorPresent(boolean errorPresent) {

    f_errorPresent = errorPresent;
  }

}
