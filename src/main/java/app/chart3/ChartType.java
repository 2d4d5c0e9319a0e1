package app.chart3;

public enum ChartType {
  Line(0), Bar(1), Stick(2);

  public final int code;
  ChartType(int id) { code = id; }
}
