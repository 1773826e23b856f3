import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Asks where to export the report, then copies report.html there under the chosen name and every
 * other file of the report folder (the GIFs it links to) beside it.
 */
public class ExportReportDialog extends FileDialog
{
    ReportScreenWindow p;

    public ExportReportDialog (ReportScreenWindow parent)
    {
        super (parent, "Export Report", FileDialog.SAVE);
        p = parent;
        setFile ("report.html");
        MainWindow.FixBGProb (this);
    }

    public void Go ()
    {
        pack();
        setLocation (200, 200);
        show();
        if (getFile() == null) // File dialog canceled
        {
            MainApplication.subprint ("File Dialog Canceled");
            return;
        }
        Export (new File (getDirectory(), getFile()));
    }

    public void Export (File dest)
    {
        try
        {
            File[] files = p.r.outdir.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].getName().equals ("report.html"))
                    Files.copy (files[i].toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                else
                    Files.copy (files[i].toPath(), new File (dest.getParentFile(), files[i].getName()).toPath(),
                                StandardCopyOption.REPLACE_EXISTING);
            }
            MainApplication.print ("Report exported to " + dest);
        }
        catch (IOException ex)
        {
            new YesNoDialog (p, "Export Failed", "", ex.toString(), false).Go();
        }
    }
}
