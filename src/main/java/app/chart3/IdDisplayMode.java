package app.chart3;

/**
 * Whether an identifier is shown alone or together with its name.
 */
public enum IdDisplayMode {
  IDOnly,
  IDAndName
}
