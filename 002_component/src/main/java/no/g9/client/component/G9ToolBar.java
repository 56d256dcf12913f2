package no.g9.client.component;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import no.g9.client.support.G9DialogFrame;

/**
 * A tool bar belonging to a parent frame. It keeps track of the components
 * added to it, and can merge them with the tool bar of an active dialog.
 */
public class G9ToolBar extends JToolBar {
  
  private static final long serialVersionUID = 1L;
  private G9DialogFrame parentFrame;
  /**
   * The configured components, independent of what is currently displayed. removeAll() leaves this
   * list unchanged.
   */
  private List<Component> myComponents;
  private boolean removeConsecutiveSeparators = false;
  private boolean isLastAddedSpacer = false;
  private boolean isModal;
  
  /**
   * Static, so it switches the merge strategy for every toolbar at once.
   */
  private static boolean useOldMerge = false;
  
  public G9ToolBar( G9DialogFrame parentFrame) {
    super();
    if( parentFrame == null) {
      throw new IllegalArgumentException( "Parent frame can not be null");
    }
    this.parentFrame = parentFrame;
  }
  
  public G9ToolBar( G9DialogFrame parentFrame, List<Component> myComponents) {
    super();
    if( parentFrame == null) {
      throw new IllegalArgumentException( "Parent frame can not be null");
    }
    this.parentFrame = parentFrame;
    // The list is kept as given, so add() appends to it.
    this.myComponents = myComponents;
  }
  
  /**
   * Get the list of Components that is configured with the parent frame.
   * @return Components.
   */
  public synchronized Component[] getG9Components() {
    // Always a new array. It is empty when nothing was configured.
    if (myComponents == null) {
      return new Component[0];
    }
    Component[] retVal = new Component[myComponents.size()];
    return myComponents.toArray(retVal);
  }
  
  /**
   * If this is set to <code>true</code>, there will never be
   * any consecutive separators on this toolbar.
   * Note that only separators added with G9ToolBar.add(Component)
   * after this method has been set are checked.
   * 
   * @param removeConsecutiveSeparators
   */
  public synchronized void setRemoveConsecutiveSeparators(boolean removeConsecutiveSeparators) {
    this.removeConsecutiveSeparators = removeConsecutiveSeparators;
  }
  
  public synchronized boolean isRemoveConsecutiveSeparators() {
    return removeConsecutiveSeparators;
  }
  
  /**
   * Set G9Buttons enabled state when the window containing it is enabled/disabled.
   *
   * @param enable
   */
  public synchronized void setEnabledWholeToolBar(boolean enable) {
    if (parentFrame == null || parentFrame.getG9ToolBar() == null) {
      return;
    }
    Component[] mainElements = getG9Components();
    for (int i = 0; i < mainElements.length; i++) {
      // A component is enabled only if the parent frame also reports it as enabled.
      mainElements[i].setEnabled(enable && parentFrame.isEnabledComponent(mainElements[i]));
    }
  }
  
  /**
   * Set enabled/disabled when the parent window is set to modal.
   * @param isModal See {@link #isModal()}
   */
  public synchronized void setModal(boolean isModal) {
    // The flag is stored even when the components are left untouched below.
    this.isModal = isModal;
    if (parentFrame == null || parentFrame.getG9ToolBar() == null) {
      return;
    }
    Component[] mainElements = getG9Components();
    for (int i = 0; i < mainElements.length; i++) {
      mainElements[i].setEnabled(!isModal && parentFrame.isEnabledComponent(mainElements[i]));
    }
  }
  
  /**
   * Is this toolbar modal. If it is modal all buttons are disabled.
   * @return See {@link #setModal(boolean)}
   */
  public synchronized boolean isModal() {
    return isModal;
  }
  
  /**
   * Merge this tool bar, except for components displayed in activeDialog, with the toolbar configured in activeDialog.
   *  Components in activeDialog with the same name as components in this toolbar will overwrite components in this toolbar.
   * @param activeDialog
   */
  public void mergeToolBars( G9DialogFrame activeDialog) {
    // Layout and repaint happen after the merge has released its locks.
    merge( activeDialog);
    validate();
    repaint();
  }
  
  private synchronized void merge( G9DialogFrame activeDialog) {
    // Holds the AWT tree lock while the displayed children are cleared and rebuilt.
    synchronized( getTreeLock()) {
      removeAll();
      // getMergedComponents() always returns an array, so the loop below runs only when the old
      // merge is selected.
      if (!isUseOldMerge()) {
        Component[] bar = getMergedComponents(activeDialog);
        if (bar != null) {
          display(bar);
          return;
        }
      }
      Component[] mainElements = getG9Components();
      Component[] activeElements = activeDialog == null || activeDialog.getG9ToolBar() == null
        ? new Component[0] : activeDialog.getG9ToolBar().getG9Components();
      if(mainElements.length == 0) {
        display(activeElements);
        return;
      }
      if(activeElements.length == 0) {
        display(mainElements);
        return;
      }
      // A main element is swapped for the dialog element with the same name. All dialog elements
      // are then displayed after the main ones.
      for(int i= 0; i < mainElements.length; i++){
        String appElemName = getName(mainElements[i], parentFrame);
        if(appElemName != null) {
          for(int j= 0; j < activeElements.length; j++){
            String diaElemName = getName(activeElements[j], activeDialog);
            if(appElemName.equals( diaElemName)) {
              mainElements[i] = activeElements[j];
            }
          }
        }
        display( mainElements[i]);
      }
      display(activeElements);
    }
  }
  
  /**
   * Dialog elements replace same-named main elements in place. Unmatched ones follow the last
   * match, or go at the end before any match. For example, main [A,B,C] with dialog [X,B',Y] gives
   * [A,B',Y,C,X].
   */
  private Component[] getMergedComponents(G9DialogFrame frame) {
    Component[] mainElements = getG9Components();
    List<Component> merged = new ArrayList<Component>();
    for (int i = 0; i < mainElements.length; i++) {
      merged.add(mainElements[i]);
    }
    Component [] dialogElems = new Component[0];
    if (frame != null && frame.getG9ToolBar() != null) {
      dialogElems = frame.getG9ToolBar().getG9Components();
    }
    int mergePos = merged.size();
    for (int i = 0; i < dialogElems.length; i++) {
      String elemName = getName(dialogElems[i], frame);
      int matchPos = elemPos(elemName, merged);
      if (matchPos > -1) {
        mergePos = matchPos;
        merged.remove(mergePos);
      }
      merged.add(mergePos,dialogElems[i]);
      mergePos++;
    }
    Component[] mergedComponents = new Component[merged.size()];
    for (int i = 0; i < merged.size(); i++) {
      mergedComponents[i] = merged.get(i);
    }
    return mergedComponents;
  }
  
  private int elemPos(String name, List<Component> merged) {
    int pos = -1;
    for (int i = 0; i < merged.size() && pos == -1; i++) {
      JComponent comp = (JComponent) merged.get(i);
      // Names are resolved through the parent frame, and every merged element is cast to
      // JComponent.
      if (name != null && name.equals(parentFrame.fromComponentToName(comp))) {
        pos = i;
      }
    }
    return pos;
  }
  
  /**
   * Add component to this toolbar.
   * Overwrites the superclass method.
   */
  public synchronized Component add( Component c) {
    if(myComponents == null) {
      myComponents = new Vector<Component>();
    }
    myComponents.add( c);
    if(c instanceof G9Button) {
      G9Button gb = (G9Button)c;
      // Marks the button so text components treat focus moving to it as a menu/toolbar click and
      // fire no change event.
      gb.setInToolbar(true);
    }
    return display(c);
  }
  
  private Component display(Component c) {
    if (c instanceof JToolBar.Separator) {
      // Separators are drawn across the bar, perpendicular to its orientation.
      if (getOrientation() == JToolBar.VERTICAL) {
        ((JToolBar.Separator)c).setOrientation(JToolBar.HORIZONTAL);
      } else {
        ((JToolBar.Separator)c).setOrientation(JToolBar.VERTICAL);
      }
      // A separator right after another is returned without being added, but only while
      // consecutive separators are to be removed. A non-separator clears the flag.
      if(!isLastAddedSpacer) {
        // Remember the separator only when consecutive separators are to be removed.
        isLastAddedSpacer = removeConsecutiveSeparators;
        return super.add(c);
      }
      return c;
    }
    isLastAddedSpacer = false;
    return super.add(c);
  }
  
  private void display(Component[] components) {
    if (components == null) {
      return;
    }
    int maxComponentHeight = 0;
    for(int i=0; i<components.length; i++){
      // Null entries are skipped.
      if(components[i] != null) {
        int cHeight = components[i].getPreferredSize().height;
        if (cHeight > maxComponentHeight) {
          maxComponentHeight = cHeight;
        }
        display(components[i]);
      }
    }
    // Only when some component has a positive preferred height is the preferred size pinned, one
    // pixel wider than computed.
    if (maxComponentHeight > 0) {
      setPreferredSize(null);
      Dimension preferredToolbarSize = getPreferredSize();
      preferredToolbarSize.setSize(preferredToolbarSize.width+1, preferredToolbarSize.height);
      setPreferredSize(preferredToolbarSize);
    }
  }
  
  private String getName(Object elem, G9DialogFrame dialog) {
    // Components are named by the frame passed in. Non-JComponents get null.
    if(elem instanceof JComponent) {
      return dialog.fromComponentToName((JComponent)elem);
    }
    return null;
  }

  public static boolean isUseOldMerge() {
    return useOldMerge;
  }

  public static void setUseOldMerge(boolean useOldMerge) {
    G9ToolBar.useOldMerge = useOldMerge;
  }
  
}
