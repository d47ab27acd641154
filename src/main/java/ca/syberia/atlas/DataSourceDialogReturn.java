/*
 * askUserForSource reads source once the modal dialog closes; null means nothing was chosen.
 */
package ca.syberia.atlas;

// Holds the value returned from the modal data source dialog.
public class DataSourceDialogReturn
{
    public DataSource source;
}
