import javax.swing.SpinnerNumberModel;

/** The number model of the editors' spinners: Integer or Double values */
public class CSpinnerNumberModel extends SpinnerNumberModel {

  public CSpinnerNumberModel(int value, int min, int max, int step) {
    super(value, min, max, step);
  }

  public CSpinnerNumberModel(double value, double min, double max, double step) {
    super(value, min, max, step);
  }
}
