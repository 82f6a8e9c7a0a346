/*
 * Base for Swing dialogs that stack their controls in a single column. Every create method reuses
 * one shared GridBagLayout and one GridBagConstraints object, and their NORTH anchor and REMAINDER
 * gridwidth put each new component on its own row below the last. Every constructor ends in
 * setupInterface, which builds the layout, the constraints and minSize, so it has to run before
 * any create method. When the parent is a DocWindow and parent listening is on, the dialog
 * registers with it, and actionPerformed disposes the dialog on the parent's DISPOSE command.
 */
package org.solrono.doc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StandardDialog extends JDialog implements ActionListener {
  protected JFrame parent;
  /**
   * Only the constructors that take a size replace these defaults; the others keep a 200 by 200
   * minimum size.
   */
  protected int width = 200;
  protected int height = 200;
  protected Dimension minSize;
  protected GridBagLayout gridBag;
  protected GridBagConstraints c;
  /**
   * Set while the object is being built, when the field is still null and getFont may return null
   * too; in that case a plain 12 point Dialog font is used.
   */
  protected Font defaultFont = getDefaultFont();
  protected boolean listenToParent = true;

  public StandardDialog(int aWidth, int aHeight, JFrame aParent, boolean modal) {
    this(aWidth, aHeight, aParent, "", modal);
  }

  public StandardDialog(int aWidth, int aHeight, JFrame aParent, String aTitle, boolean modal) {
    this(aWidth, aHeight, aParent, true, aTitle, modal);
  }

  public StandardDialog(int aWidth, int aHeight, JFrame aParent, boolean parentListen, String aTitle, boolean modal) {
    super(aParent, aTitle, modal);
    listenToParent = parentListen;
    parent = aParent;
    if (parent instanceof DocWindow && listenToParent)
      ((DocWindow)parent).addActionListener(this);
    // Stored before setupInterface, which copies them into minSize; setting them afterwards would
    // leave the 200 by 200 default in place.
    width = aWidth;
    height = aHeight;
    setupInterface();
  }

  public StandardDialog(JFrame aParent, boolean modal) {
    this(aParent, "", modal);
  }

  public StandardDialog(JFrame aParent, String aTitle, boolean modal) {
    this(aParent, true, aTitle, modal);
  }

  public StandardDialog(JFrame aParent, boolean parentListen, String aTitle, boolean modal) {
    super(aParent, aTitle, modal);
    listenToParent = parentListen;
    parent = aParent;
    if (parent instanceof DocWindow && listenToParent)
      ((DocWindow)parent).addActionListener(this);
    setupInterface();
  }

  ///////////////////////////////////////////////////
  // Creation and setup
  ///////////////////////////////////////////////////
  protected void setupInterface() {
    minSize = new Dimension(width, height);
    gridBag = new GridBagLayout();
    c = new GridBagConstraints();
    getContentPane().setLayout(gridBag);
    // default constraints
    c.anchor = GridBagConstraints.NORTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    setSize(minSize);
  }

  protected JLabel createLabel(String name) {
    JLabel aLabel = new JLabel(name);
    // Each create method rewrites insets and fill on the shared constraints just before
    // setConstraints, which stores a copy, so later changes do not affect components already
    // added.
    c.insets = new Insets(2, 0, 0, 0);
    c.fill = GridBagConstraints.NONE;
    gridBag.setConstraints(aLabel, c);
    getContentPane().add(aLabel);
    return aLabel;
  }

  protected JLabel createLabel(String name, Font aFont) {
    JLabel aLabel = new JLabel(name);
    aLabel.setFont(aFont);
    c.insets = new Insets(2, 0, 0, 0);
    c.fill = GridBagConstraints.NONE;
    gridBag.setConstraints(aLabel, c);
    getContentPane().add(aLabel);
    return aLabel;
  }

  protected JCheckBox createCheckBox(String name, boolean checked) { 
    JCheckBox aBox = new JCheckBox(name, checked);
    c.insets = new Insets(2, 0, 0, 0);
    c.fill = GridBagConstraints.NONE;
    gridBag.setConstraints(aBox, c);
    getContentPane().add(aBox);
    return aBox;
  }

  protected JTextField createTextField() {
    JTextField aField = new JTextField();
    c.insets = new Insets(0, 0, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    gridBag.setConstraints(aField, c);
    getContentPane().add(aField);
    return aField;
  }

  protected JTextField createTextField(int columns) {
    JTextField aField = new JTextField(columns);
    c.insets = new Insets(0, 0, 0, 0);
    // A column count of zero lets the field stretch across its row; any other count keeps the
    // width taken from the columns, so 8 gives a field about eight characters wide.
    if (columns == 0) c.fill = GridBagConstraints.HORIZONTAL;
    else c.fill = GridBagConstraints.NONE;
    gridBag.setConstraints(aField, c);
    getContentPane().add(aField);
    return aField;
  }

  public JButton createButton(String name) {
    JButton aButn = new JButton(name);
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(1, 1, 0, 0);
    gridBag.setConstraints(aButn, c);
    getContentPane().add(aButn);
    // Buttons report to this dialog, so subclasses handle their clicks in actionPerformed next to
    // the parent's events.
    aButn.addActionListener(this);
    return aButn;
  }

  public JComboBox createComboBox() {
    JComboBox aChoice = new JComboBox();
    // No insets or fill are set here, so the combo box takes whatever the previous create call
    // left on the shared constraints.
    gridBag.setConstraints(aChoice, c);
    getContentPane().add(aChoice);
    return aChoice;
  }

  public JComboBox createComboBox(Object[] items) {
    JComboBox aChoice = new JComboBox(items);
    gridBag.setConstraints(aChoice, c);
    getContentPane().add(aChoice);
    return aChoice;
  }

  ///////////////////////////////////////////////////
  // General methods
  ///////////////////////////////////////////////////
  public void center() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int w = getSize().width;
    int h = getSize().height;
    // Centring uses the current size, so it should follow setSize or pack; a 200 by 200 dialog on
    // a 1024 by 768 screen lands at 412, 284.
    int x = (d.width-w)/2;
    int y = (d.height-h)/2;
    setLocation(x, y);
  }

  public void topCenter() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int w = getSize().width;
    int x = (d.width-w)/2;
    // Only x is centred; the dialog sits a fixed 48 pixels below the top of the screen.
    int y = 48;
    setLocation(x, y);
  }

  protected long longFromField(JTextField field) {
    long value;
    // Any parse failure, such as empty text or "12a", yields 0, so a typed 0 and bad input give
    // the same result.
    try { value = Long.valueOf(field.getText()).longValue();
    } catch (Exception e) { value = 0; }
    return value;
  }

  /** Override me to handle actions. Default implementation is to dispose
    the dialog if it came from my parent and was "DISPOSE".
    @param e is the action event posted.
  **/
  public void actionPerformed(ActionEvent e) {
    // Only an event whose source is the parent frame and whose command is DISPOSE closes the
    // dialog; any other event is ignored here.
    if (e.getSource() == parent && e.getActionCommand() == "DISPOSE")
      dispose();
  }

  public Font getDefaultFont() {
    if (defaultFont == null) {
      defaultFont = getFont();
      if (defaultFont == null)
        defaultFont = new Font("Dialog", Font.PLAIN, 12);
    }
    return defaultFont; 
  }

  /**
   * Reporting minSize as the preferred size makes pack size the dialog to the width and height
   * given at construction.
   */
  public Dimension getPreferredSize() { return getMinimumSize(); }

  public synchronized Dimension getMinimumSize() { return minSize; }

}
