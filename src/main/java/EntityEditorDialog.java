/*
 * A non-modal editor dialog that shows one entity's class name, state, location and size in
 * spinners, and writes the edited values back to that entity when Apply is pressed. setupInterface
 * builds the widgets on the shared GridBag constraints `c`. setEntity copies an entity's values
 * into those widgets, so the widgets must already exist when it runs. The "extractable" checkbox
 * is shown only while the entity is a Fence, and actionPerformed pushes the checkbox and spinner
 * values back through the entity's setters.
 */
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import org.solrono.doc.StandardDialog;
import org.solrono.game.Entity;

public class EntityEditorDialog extends StandardDialog {
  protected JCheckBox extractableBox;
  protected JSpinner  stateSpinner,
                      locXSpinner, locYSpinner,
                      widthSpinner, heightSpinner;
  protected JButton   applyButn;
  protected JLabel    entityLabel;

  /**
   * The entity being edited; it stays null until setEntity gets a non-null entity, and
   * actionPerformed does nothing while it is null.
   */
  protected Entity itsEntity;

  public EntityEditorDialog(JFrame aParent, Entity aEntity) {
    super(200,250,aParent,"Entity Editor",false);
    setEntity(aEntity);
  }

  protected void setupInterface() {
    super.setupInterface();

    // The title label is anchored to the top and given vertical weight, and the Apply button gets
    // the same treatment later, so extra height is split between the top and bottom rather than
    // spread between the spinner rows.
    c.anchor = c.NORTH;
    c.weighty = 0.5;

    entityLabel = super.createLabel("Entity");

    c.anchor = c.WEST;
    c.weighty = 0;

    extractableBox = createCheckBox("extractable", false);
    // Starts hidden; setEntity shows it only for Fence entities.
    extractableBox.setVisible(false);

    createLabel("state:");
    stateSpinner = createNumSpinner(0,0,6);

    createLabel("locX:");
    // Location spinners use the double overload, so their values are Doubles, while state, width
    // and height use the int overload and hold Integers; actionPerformed casts to exactly these
    // types and would throw ClassCastException if they were swapped.
    locXSpinner = createNumSpinner(0.0,0.0,1152.0);

    createLabel("locY:");
    locYSpinner = createNumSpinner(0.0,0.0,512.0);

    createLabel("width:");
    widthSpinner = createNumSpinner(0,0,1152);

    createLabel("height:");
    heightSpinner = createNumSpinner(0,0,512);

    c.weighty = 0.5;
    c.anchor = c.SOUTH;
    // REMAINDER makes the Apply button take a whole row of its own.
    c.gridwidth = c.REMAINDER;

    applyButn = createButton("Apply");
  }

  protected JLabel createLabel(String name) {
    // RELATIVE makes the label fill all but the last cell of its row, and the spinner that follows
    // (REMAINDER) ends the row, so each label and spinner pair forms one line.
    c.gridwidth = c.RELATIVE;
    return super.createLabel(name);
  }

  protected JSpinner createNumSpinner(int initVal, int minVal, int maxVal) {
    // SpinnerNumberModel throws IllegalArgumentException if initVal lies outside minVal..maxVal;
    // the step is always 1.
    SpinnerModel pixModel = new SpinnerNumberModel(initVal, minVal, maxVal, 1);
    JSpinner aSpinner = new JSpinner(pixModel);
    c.gridwidth = c.REMAINDER;
    gridBag.setConstraints(aSpinner, c);
    getContentPane().add(aSpinner);
    return aSpinner;
  }

  protected JSpinner createNumSpinner(double initVal, double minVal, double maxVal){
    SpinnerModel pixModel = new SpinnerNumberModel(initVal,minVal,maxVal,1.0);
    JSpinner aSpinner = new JSpinner(pixModel);
    c.gridwidth = c.REMAINDER;
    gridBag.setConstraints(aSpinner, c);
    getContentPane().add(aSpinner);
    return aSpinner;
  }

  /**
   * Returns false and keeps the previously edited entity when given null.
   */
  public boolean setEntity(Entity aEntity) {
    if (aEntity != null) {
      itsEntity = aEntity;
      entityLabel.setText(itsEntity.getClass().getName());

      if (aEntity instanceof Fence) {
        extractableBox.setVisible(true);
        extractableBox.setSelected(((Fence)itsEntity).isExtractable());
      }
      else {
        extractableBox.setVisible(false);
        // Clears the box for entities other than Fence, so a value left over from an earlier fence
        // is not carried over.
        extractableBox.setSelected(false);
      }

      stateSpinner.setValue(new Integer(itsEntity.getState()));

      locXSpinner.setValue(new Double(itsEntity.getLocX()));
      locYSpinner.setValue(new Double(itsEntity.getLocY()));

      widthSpinner.setValue(new Integer(itsEntity.getWidth()));
      heightSpinner.setValue(new Integer(itsEntity.getHeight()));

      return true;
    }
    else return false;
  }

  public void actionPerformed(ActionEvent e) {
    // Events from any other source, or arriving before an entity has been set, are ignored.
    if (e.getSource() == applyButn && itsEntity != null) {
      // One checkbox drives both flags, so a fence marked extractable also becomes selectable, and
      // Fence.setSelectable also switches which image column the fence draws.
      if (itsEntity instanceof Fence) {
        ((Fence)itsEntity).setExtractable(extractableBox.isSelected());
        ((Fence)itsEntity).setSelectable(extractableBox.isSelected());
      }

      itsEntity.setState(((Integer)stateSpinner.getValue()).intValue());
      // Uses place rather than setting coordinates directly, so overrides such as Fence.place also
      // move attached arrows and shovels.
      itsEntity.place(((Double)locXSpinner.getValue()).doubleValue(),
          ((Double)locYSpinner.getValue()).doubleValue());

      itsEntity.setWidth(((Integer)widthSpinner.getValue()).intValue());
      itsEntity.setHeight(((Integer)heightSpinner.getValue()).intValue());
    }
  }
} // EntityEditorDialog
