/*
 * Dialog that shows and edits the current level's number, title, icon class name, time allowed and
 * staggered release time. setupInterface lays the widgets out through the shared GridBag
 * constraint object c. setGame fills the widgets from the game, and Apply parses them back into
 * it. setGame writes into the widgets, so setupInterface must have created them before it runs.
 */
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import org.solrono.doc.StandardDialog;

public class LevelEditorDialog extends StandardDialog
{
    // Variables
    protected JSpinner levelSpinner;
    protected JTextField levelTitleField;
    protected JTextField levelIconField;
    protected JTextField timeAllotedField;
    protected JTextField stagReleaseTimeField;
    protected JButton applyButn;
    protected JLabel levelLabel;
    protected CamelBuilderGame itsGame;
    
    // Constructors
    public LevelEditorDialog(CamelBuilderWindow aParent, CamelBuilderGame aGame)
    {
        super(250,275,
            aParent, "Level Editor", false);
        setGame(aGame);
    }
    
    // Methods
    protected void setupInterface()
    {
        super.setupInterface();

        c.anchor = GridBagConstraints.NORTH;
        c.weighty = 0.5;
        // The title label goes through the base createLabel so it keeps its own constraints:
        // anchored north with spare vertical weight. Anchor and weight are then reset for the rows
        // below.
        levelLabel = super.createLabel(((CamelBuilderWindow)parent).name);
        c.anchor = GridBagConstraints.WEST;
        c.weighty = 0;

        createLabel("level:");
        // Starts at 10 within 0 to 99; setGame replaces the start value with the game's level.
        levelSpinner = createNumSpinner(10, 0, 99);

        super.createLabel("level title:");
        levelTitleField = createTextField();

        super.createLabel("level icon class name:");
        levelIconField = createTextField();
        
        createLabel("time alloted (msec):"); 
        // Labels take RELATIVE width and fields take REMAINDER, so each label and its field form
        // one row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        timeAllotedField = createTextField(4);
        
        createLabel("staggered release time (msec):");
        c.gridwidth = GridBagConstraints.REMAINDER;
        stagReleaseTimeField = createTextField(4);
        
        // The button takes the remaining vertical weight and is anchored south, which places it at
        // the bottom.
        c.weighty = 0.5;
        c.anchor = GridBagConstraints.SOUTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        applyButn = createButton("Apply");

    } // setupInterface
    
    protected JLabel createLabel(String text) {
        // RELATIVE is set before adding, so the label leaves the rest of the row to the widget
        // that follows it.
        c.gridwidth = GridBagConstraints.RELATIVE;
        return super.createLabel(text);
    }
    
    protected JSpinner createNumSpinner(int initVal, int minVal, int maxVal)
    {
        SpinnerModel     pixModel = new SpinnerNumberModel(initVal, minVal, maxVal, 1);
        JSpinner       aSpinner    = new JSpinner(pixModel);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.setConstraints(aSpinner, c);
        getContentPane().add(aSpinner);
        
        return aSpinner;
    }
    
    public boolean setGame(CamelBuilderGame aGame)
    {
        // A null game leaves both the fields and itsGame unchanged and returns false.
        if (aGame != null)
        {
            itsGame = aGame;
            levelSpinner.setValue(new Integer(itsGame.getLevel()));
            levelTitleField.setText(itsGame.getLevelTitle());
            // The icon is shown as its class name, the same text Apply passes back to
            // setLevelIcon.
            levelIconField.setText(itsGame.getLevelIcon().getClass().getName());
            timeAllotedField.setText(""+itsGame.getTimeAlloted());
            stagReleaseTimeField.setText(""+itsGame.getStagReleaseTimeInc());
            
            return true;
        } 
        else
        {
            return false;
        } // else
        
    } // setGame
    
    public void actionPerformed(ActionEvent e)
    {
        // Only the Apply button acts. The spinner value is an Integer because its model was built
        // from ints.
        if (e.getSource() == applyButn)
        {
            itsGame.setLevel((Integer)levelSpinner.getValue());
            itsGame.setLevelTitle(levelTitleField.getText());
            itsGame.setLevelIcon(levelIconField.getText());
            // A field that does not parse is applied as 0.
            itsGame.setTimeAlloted(longFromField(timeAllotedField));
            itsGame.setStagReleaseTimeInc(longFromField(stagReleaseTimeField));
        } // if
        
    } // actionPerformed
    
    protected long longFromField(JTextField field)
    {
        long result;
        try {
            // Any parse failure gives 0: "1500" yields 1500, while "abc", "" and " 1500" yield 0.
            result = Long.valueOf(field.getText()).longValue();
        } catch (Exception e) {
            result = 0;
        } // catch
        
        return result;
    }
    
} // LevelEditorDialog
