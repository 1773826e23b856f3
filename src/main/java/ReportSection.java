import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * A report section (DER, Isobologram, etc...). Base class.
 */

public class ReportSection {
  // *** Experiment
  Experiment e;
  // *** Report
  Report r;
  // *** BufferedImage i.e. graphics file
  BufferedImage theImage;
  // *** Class vars for datafile type, image width, image height
  int bftype, width, height;
  // *** Class var for graphics thing
  Graphics2D g;
  // *** Class var for default font size
  Font fn;
  // *** Class var for height of current line, computed later
  int lineHeight;

  // <numeric definitions>
  // Margins around the graph
  int DIST_graphMarginTop = 30;
  int DIST_graphMarginBottom = 30;
  int DIST_graphMarginRight = 20;
  int DIST_graphMarginLeft = 30;

  // distance of bottom of legend to top of graph
  int DIST_legendMarginTop = 20;

  // distances from graph tick lines for actual tick
  int DIST_tickWidth = 3;

  // scale below x
  int DIST_scaleBelowX = 3;

  // scale left of y
  int DIST_scaleLeftY = 4;
  
  // Legend width
  int DIST_legendWidth = 115;

  // HTML cell padding
  String HTML_cellPadding = "&nbsp;&nbsp;&nbsp;&nbsp;";

  // include color?
  boolean color_p;

  // Pages filled by the last printImage, and the next free y on the page left in theImage
  Vector imageVec;
  int curPos;

  /**
   * color_p is read from prefs once, so changing the preference later does not affect an existing
   * section.
   */
  public ReportSection (Report report, Experiment exp) {
    e = exp;
    r = report;
    // width and height start at 0 and must be set to positive values before InitGraphics, because
    // BufferedImage rejects non-positive sizes.
    bftype = BufferedImage.TYPE_USHORT_555_RGB;
    color_p = e.prefs.colorp;
  }

  /**
   * Fallback output for sections that do not override this method.
   */
  public void WriteReportSection (PrintStream html, File outdir) {
    html.print ("<H2>Unimplemented Section: " + getClass().getName() +
                "</H2>" +
                // center, italics
                "<center><i>Foo!</i></center>"+
                // resize large
                "<font size=\"+3\">Big!</font>");
  }

  /**
   * getImage() lays out the HTML this section writes to the report, 550 pixels wide, with its
   * GIFs, and paints it on white.
   */
  public Image getImage () {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream html = new PrintStream (buf);
    WriteReportSection (html, r.outdir);
    html.close();

    JEditorPane pane = new JEditorPane();
    // Images are loaded before the layout, so they are in place when painted.
    pane.setEditorKit (new HTMLEditorKit() {
      public ViewFactory getViewFactory () {
        return new HTMLFactory() {
          public View create (Element elem) {
            View v = super.create (elem);
            if (v instanceof ImageView) ((ImageView) v).setLoadsSynchronously (true);
            return v;
          }
        };
      }
    });
    pane.setEditable (false);
    try {
      ((HTMLDocument) pane.getDocument()).setBase (r.outdir.toURI().toURL());
    } catch (Exception ex) {
      MainApplication.debug ("getImage: no base for " + r.outdir);
    }
    pane.setText (buf.toString());
    pane.setSize (550, Short.MAX_VALUE);
    int h = Math.max (1, pane.getPreferredSize().height);
    pane.setSize (550, h);

    BufferedImage img = new BufferedImage (550, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D gr = img.createGraphics();
    gr.setColor (Color.white);
    gr.fillRect (0, 0, 550, h);
    pane.paint (gr);
    gr.dispose();
    return img;
  }

  /**
   * printImage() goes on from page at y = startPos (a new page when page is null). A section that
   * does not fit in what is left of a page already in use starts a new page, and one taller than a
   * page runs over as many as it needs. Filled pages go into imageVec; the last page is left in
   * theImage with its next free y in curPos.
   */
  public void printImage (int pageWidth, int pageHeight, BufferedImage page, int startPos) {
    BufferedImage sec = (BufferedImage) getImage();
    imageVec = new Vector();
    if (page == null) {
      page = newPage (pageWidth, pageHeight);
      startPos = 0;
    }
    if (startPos > 0 && startPos + sec.getHeight() > pageHeight) {
      imageVec.add (page);
      page = newPage (pageWidth, pageHeight);
      startPos = 0;
    }
    int done = 0;
    while (true) {
      int n = Math.min (sec.getHeight() - done, pageHeight - startPos);
      Graphics2D gr = page.createGraphics();
      gr.drawImage (sec, 0, startPos, sec.getWidth(), startPos + n, 0, done, sec.getWidth(), done + n, null);
      gr.dispose();
      done += n;
      startPos += n;
      if (done >= sec.getHeight()) break;
      imageVec.add (page);
      page = newPage (pageWidth, pageHeight);
      startPos = 0;
    }
    theImage = page;
    curPos = startPos;
  }

  static BufferedImage newPage (int pageWidth, int pageHeight) {
    BufferedImage page = new BufferedImage (pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB);
    Graphics2D gr = page.createGraphics();
    gr.setColor (Color.white);
    gr.fillRect (0, 0, pageWidth, pageHeight);
    gr.dispose();
    return page;
  }

  /**
   * Must run before any drawing method, since they all use g and lineHeight. clearRect paints the
   * whole image with the white background.
   */
  public void InitGraphics () {
    theImage = new BufferedImage (width, height, bftype );
    g = theImage.createGraphics();
    // *** Set background color
    g.setBackground( Color.white );
    // *** Set paint color (to drawing color)
    g.setPaint ( Color.black );
    // *** Clear rect
    g.clearRect ( 0, 0, width, height );
    // *** Set up height
    lineHeight = g.getFontMetrics().getAscent() + 1;
  }

  /**
   * ExportGraphics() writes the image as a GIF file into outdir
   */
  public void ExportGraphics (File outdir, String filename) {
    // Any failure only logs a debug message, so the caller cannot tell whether the file was
    // written.
    try {
      // *** get file name right
      File outfile = new File ( outdir, filename );
      try (FileOutputStream f = new FileOutputStream ( outfile )) {
        // *** encode file
        GifEncoder gifenc = new GifEncoder (theImage, f);
        gifenc.encode();
      }
    } catch (Exception e) {
      MainApplication.debug ("fail to export gif");
    }
  }

  /**
   * Only valid after InitGraphics, since g is null before then.
   */
  public void DestroyGraphics () {
    // *** Dispose of graphics thing
    g.dispose ();
  }

  /**
   * Picks the prefs.scales row for this section's type, and which picks the entry within that row.
   * Any other section type gets 0.
   */
  public double getScale (int which) {
    if ( this instanceof DoseEffectPlot ) {
      return e.prefs.scales[e.prefs.SC_doseEffect][which];
    } else if ( this instanceof MedianEffectPlot ) {
      return e.prefs.scales[e.prefs.SC_medianEffect][which];
    } else if ( this instanceof FaCIPlot ) {
      return e.prefs.scales[e.prefs.SC_FaCI][which];
    } else if ( this instanceof FaLogCIPlot ) {
      return e.prefs.scales[e.prefs.SC_FaLogCI][which];
    } else if ( this instanceof DRIPlot ) {
      return e.prefs.scales[e.prefs.SC_DRI][which];
    } else if ( this instanceof LogDRIPlot ) {
      return e.prefs.scales[e.prefs.SC_logDRI][which];
    } else if ( this instanceof Isobologram ) {
      return e.prefs.scales[e.prefs.SC_iso][which];
    }
    // should never happen
    return 0;
  }

  /**********
   *
   *  Computation functions
   *
   **********/

  public static String Truncate (double x) {
    // Substr pads to 7 characters plus a space, so trimming comes first. Example: 3.0 gives "3.0",
    // then "3".
    String s = Substr(x);
    s = s.trim();
    // chop off .0
    if ( s.endsWith (".0") ) {
      s = s.substring ( 0, s.length() - 2 );
    }
    return s;
  }
  public static String Truncate(Double s) {
    return Truncate ( s.doubleValue() );
  }

  public static String Substr (Double x) {
    return Substr(x.doubleValue());
  }

  /**
   * The result always has at least 8 characters: the value padded to 7 plus one space. Example:
   * 0.123456789 becomes "0.12346 ".
   */
  public static String Substr (double x) {
    // Desired number of characters for output
    // (never less than 1)
    String orig, fin;
    int length = 7;

    orig = Double.toString(x);

    if ( orig.indexOf ('E') != -1 ) {
      // If the string is already short enough, we're OK...
      if ( orig.length() <= length ) {
        fin = orig;
      } else {
        // The exponent suffix is kept whole, and only the mantissa is shortened to fit. Example:
        // 1.23456789E-5 becomes "1.23E-5".
        int i = orig.lastIndexOf ('E');
        String end = orig.substring (i);
        String begin = orig.substring (0, i);
        fin = Round(begin, length - end.length());
        fin = fin.concat (end);
      }
    } else if ( orig.indexOf ('.') == -1 ) {
      // Double.toString gives neither 'E' nor '.' only for NaN and the infinities.
      MainApplication.emerg ("Substr error: This shouldn't happen: " +
                             orig);

      // We might need to chop down strings like "201"
      if ( orig.length() <= length ) {
        fin = orig;
      } else {
        MainApplication.emerg ("Substr error: No way to cut big number:" + orig);
        // Cut without rounding.
        fin = orig.substring (0, length);
      }
    } else if ( orig.indexOf ('.') != -1 ) {
      // Round only if the dot lies within the desired length
      if ( orig.indexOf ('.') <= length ) {
        fin = Round(orig, length);
      } else {
        MainApplication.emerg ("Substr error: No way to cut big number:" + orig);
        fin = orig.substring (0, length);
      }
    } else {
      MainApplication.emerg ("Substr error: This shouldn't happen: "+
                             orig);
      fin = "NaN";
    }

    // pad to length with spaces
    while( fin.length() < length ) {
      fin = fin.concat(" ");
    }

    // concat space at end
    fin = fin.concat(" ");

	return fin;
  }

  /**
   * Round() rounds a decimal number string to at most length characters
   */
  static String Round(String toRound, int length) {
    // toRound must be a plain decimal string. The digit just past the kept characters decides
    // rounding, and a carry can add a digit. Example: "9.996" to 4 characters gives "10.0".
    if ( toRound.length() <= length ) {
      return toRound;
    }
    // StringBuffer fin to begin with is just the number
    StringBuffer fin = new StringBuffer (toRound);
    int dotIndex = toRound.indexOf('.');
    // at is used to store position of char to play with
    int at = length - 1;

    // bail if there's no dot or dot is too far right for roundable index
    if ( dotIndex == -1 || dotIndex > length ) {
	  MainApplication.emerg ("Can't round: " + toRound);
	  return "NaN";
	}

    // dot at the extreme index: the digit to inspect moves one right
    if ( dotIndex == length ) { at++; }
      
    // get and remove dot
    fin = fin.deleteCharAt(dotIndex);

	// round if requested
    if ( fin.charAt(at) == '5' || fin.charAt(at) == '6' || fin.charAt(at) == '7' 
         || fin.charAt(at) == '8' || fin.charAt(at) == '9' ) {
      // keep going while next hinges on round-up
      while (true) {
        // decrement at to next char to left
        at--;
        // test if at is now -1 (off board) or on the minus sign -- if so, insert 0 after it,
        // inc dotIndex
        if ( at == -1 || fin.charAt(at) == '-' ) {
          at++;
          fin = fin.insert (at, '0');
          dotIndex++;
        }
		fin.setCharAt(at, upChar(fin.charAt(at)));
	    if ( fin.charAt(at) != '0' ) { break; }
      }
	}

    // re-insert dot and cut to length
    if (dotIndex > length) {
      // chars up to length < dotIndex, so we have an E number
      // first, re-insert dot after the first digit
      fin = fin.insert (1,'.');
      // now chop off digits & slap on E number
      fin = new StringBuffer (fin.substring (0, length-2));
      fin = fin.append ( "E" + (dotIndex-1) );
    } else {
      // standard case
      fin = fin.insert (dotIndex,'.');
      fin = new StringBuffer (fin.substring (0, length));        
    }

    // return as string
    return fin.toString();
  }

  /**
   * '9' wraps to '0', which tells Round to keep carrying. Any other non-digit comes back
   * unchanged, which ends the carry.
   */
  protected static char upChar(char x) {
    switch (x) {
    case '0': return '1';
    case '1': return '2';
    case '2': return '3';
    case '3': return '4';
    case '4': return '5';
    case '5': return '6';
    case '6': return '7';
    case '7': return '8';
    case '8': return '9';
    case '9': return '0';
    }
    // Should never reach here!
    return x;
  }

  /**
   * Rounds x up to a round axis bound of 2, 3, 5, 7.5 or 10 times a power of ten. The result is
   * never below x. Example: 42 gives 50, and 28 gives 30. x must be positive so that the log is
   * finite.
   */
  public static double Scale(double x) {
    double l = Log(x);
    int i = (int) Math.floor(l);
    double m = l - i;
    double fin;

    double low = Math.pow(10, i);

	if ( m<0 || m>1 ) {
      MainApplication.emerg ("Scaling error!");
      return 10*low;
	}
    if ( m < .3 ) {
      fin = 2*low;
    } else if ( m < .45 ) {
      fin = 3*low;
    } else if ( m < .69 ) {
      fin = 5*low;
    } else if ( m < .87 ) {
      fin = 7.5*low;
    } else {
      fin = 10*low;
    }
    // round to 9 decimal places
    double mult = Math.pow(10,9);
    fin = Math.round ( fin * mult ) / mult;
    MainApplication.subsubprint (x + " scales to " + fin);
    return fin;
  }

  /**
   * Base-10 logarithm. It gives -Infinity for 0 and NaN for negative x.
   */
  public static double Log(double x) {
    return Math.log(x) / Math.log(10);
  }

  public static Double Log(Double x) {
    return new Double(Log(x.doubleValue()));
  }

  /**
   * Fraction affected over fraction unaffected. Example: 0.75 gives 3. fa = 1 gives Infinity.
   */
  public static double FaFu (double fa) {
    return (fa / (1-fa));
  }

  /**********
   *
   *  Drawing functions
   *
   **********/

  /**
   * SetColor() set color for paint to Color c
   * Returns 1 if success, 0 otherwise
   */
  public int SetColor (Color c) {
    // In monochrome the current paint stays as it is, and 0 is returned.
    if (color_p) {
      g.setColor(c);
      return 1;
    }
    return 0;
  }

  /**
   * drawJustText() draws the text s on the image at x,y
   * with justification lr, ud
   */
  public void drawJustText (String s, int x, int y, int lr, int ud) {
    RealdrawJustText ( g, s, x, y, lr, ud );
  }
  // static helper that draws justified text on any graphics object
  public static void RealdrawJustText (Graphics2D gr, String s,
                                       int x, int y, int lr, int ud) {
    
    // lr and ud are -1, 0 or 1. lr 1 starts the text at x, 0 centres it, and -1 ends it at x. ud
    // -1 puts the baseline at y and 1 moves it down a full text height. Example: width 40 with lr
    // 0 draws from x-20.
    Rectangle2D rx = gr.getFont().getStringBounds (s, gr.getFontRenderContext());
    double height = rx.getHeight();
    double width = rx.getWidth();
    
    // Draw carefully to fix width to left if requested
    x += (int) ( (width * (lr-1) ) / 2 );
    // Draw carefully to fix height to bottom if requested
    y += (int) ( (height * (ud+1) ) / 2 );

    // Draw
    gr.drawString ( s, x, y );
  }

  /**
   * Return a set of tick information for drawing axis. reduce=1 is "normal",
   * reduce=2 is "super reduced."
   * Result: [0] number of ticks, [1] tick spacing, [2] first tick value
   */
  public static double[] getTicks (double min, double max, int reduce) {
    // On error only [0] is set, to 0, so callers must check it. Example: 0 to 37 gives spacing 5,
    // first tick 0 and 8 ticks in normal mode, or spacing 10 and 4 ticks in super mode. When max
    // equals min the log is -Infinity, which takes the error path.
    double[] ticks = new double[3];

    double l = Log(max-min);
    int i = (int) Math.floor(l);
    double m = l - i;

    double low = Math.pow(10, i);

	if ( m<0 || m>1 ) {
      MainApplication.emerg ("Ticking error!");
      ticks[0] = 0;
      return ticks;
	}
    if ( reduce == 1 ) {
      // "normal" reduction
      if ( m < Log(1.1) ) {
        ticks[1] = low / 10;
      } else if ( m < Log(2.2) ) {
        ticks[1] = low / 5;
      } else if ( m < Log(5.5) ) {
        ticks[1] = low / 2;
      } else {
        ticks[1] = low;
      }
    } else if ( reduce == 2 ) {
      // "super" reduced
      if ( m < Log(1.2) ) {
        ticks[1] = low / 5;
      } else if ( m < Log(2.5) ) {
        ticks[1] = low / 2;
      } else if ( m < Log(6.0) ) {
        ticks[1] = low;
      } else {
        ticks[1] = low * 2;
      }
    } else {
      MainApplication.emerg ("Ticking error, unknown tick reduce");
      ticks[0] = 0;
      return ticks;      
    }
    ticks[2] = Math.ceil( min / ticks[1] ) * ticks[1];
    // add one for bottom value
    ticks[0] = Math.floor( (max-ticks[2]) / ticks[1] ) + 1;

    return ticks;
  }

  /**
   * drawAxisScales() draws x and y values of axes scales.
   * --whether or not this is legitimate depends on if the respective
   * axis has a minimum value of zero.
   * Also, this cannot deal with more than the extreme (max/min) values.
   */
  public void drawAxisScales(int graphLeft, int graphRight, int graphTop,
                             int graphBottom, double minx, double maxx,
                             double miny, double maxy) {

    // *** Draw scales for extreme points
    // bottom left
    drawJustText(Truncate(minx), 
                 getX(minx, graphLeft, graphRight, minx, maxx), 
                 getY(miny, graphTop, graphBottom, miny, maxy) +
                 DIST_scaleBelowX, 
                 1, 1);
    // bottom right
    drawJustText(Truncate(maxx), 
                 getX(maxx, graphLeft, graphRight, minx, maxx), 
                 getY(miny, graphTop, graphBottom, miny, maxy) +
                 DIST_scaleBelowX, 
                 0, 1);
    // left bottom
    drawJustText(Truncate(miny), 
                 getX(minx, graphLeft, graphRight, minx, maxx) -
                  DIST_scaleLeftY,
                 getY(miny, graphTop, graphBottom, miny, maxy),
                 -1, -1);
    // left top
    drawJustText(Truncate(maxy), 
                 getX(minx, graphLeft, graphRight, minx, maxx) -
                  DIST_scaleLeftY, 
                 getY(maxy, graphTop, graphBottom, miny, maxy),
                 -1, 0);
  }

  /**
   * Draw legend at top, left with legends for the variable lists drugs,
   * drugCombos, and nonConDrugCombos
   */
  public int DrawLegend(int top, int left, int numDrugs, int[] whichDrugs,
                         int numCombos, int[] whichCombos,
                         int numNonCon, int[] whichNonCon) {
    // collect all labels...
    int i, j = 0;
    // Labels are ordered drugs, then combos, then non-constant combos. Plot code must use the same
    // order to get matching shapes and colours. Each which* entry indexes the experiment's arrays.
    int numString = numDrugs + numCombos + numNonCon;
    String[] theStrings = new String[numString];
    for ( i = 0; i<numDrugs; i++ ) {
      theStrings[j++] = e.theDrugs[whichDrugs[i]].name;
    }
    for ( i = 0; i<numCombos; i++ ) {
      theStrings[j++] = e.theDrugCombos[whichCombos[i]].name;
    }
    for ( i = 0; i<numNonCon; i++ ) {
      theStrings[j++] = e.theNonConDrugCombos[whichNonCon[i]].name;
    }

    // draw the collected labels
    return RealDrawLegend(top, left, numString, theStrings);
  }
    
  /**
   * Returns the y of the legend box bottom. GetLegendHeight must stay in step with this
   * arithmetic. Example: lineHeight 12 with 3 labels gives top+56.
   */
  public int RealDrawLegend(int top, int left, int numString, 
                             String[] theStrings) {
    int legWidth = DIST_legendWidth;

    int curShape = 0;
      
    // *** Legend starts drawing one line below the top
    int curPos = top + lineHeight + 3;
    for (int i = 0; i<numString; i++) {
      // *** Set color
      SetShapeColor (curShape);
      // *** Draw shape
      DrawShape (curShape, left+15, curPos-4);
      // *** Reset color
      ResetShape ();
      // *** Draw string
      // *** drawString(String, x, y): y is "baseline of this string"
      g.drawString (theStrings[i], left+35, curPos);
      curShape++;

      // *** Increment curpos for next legend item
      curPos += lineHeight + 4;
    }

    // Fix to get height
    // *** Get rid of last increment for curpos        
    curPos -= 7;

    MainApplication.debug ("Curpos: " + curPos);
    // Draw box around it, only over text
    SetColor (Color.black);
    // The box has the fixed width DIST_legendWidth, whatever the label length.
    g.drawRect (left, top, legWidth, curPos - top);
    return curPos;
  }

  /**
   * Same sum as RealDrawLegend, without the top offset.
   */
  public int GetLegendHeight (int numString) {
    return (lineHeight + 3 + ( numString * (lineHeight + 4) ) - 7 );
  }

  /**
   * Colours cycle every 4 series. This has no effect in monochrome, because SetColor skips it
   * there.
   */
  public void SetShapeColor (int curShape) {
    switch (curShape%4) {
    case 0: SetColor(Color.blue); break;
    case 1: SetColor(Color.red); break;
    case 2: SetColor(Color.green); break;
    case 3: SetColor(Color.magenta); break;
    }
  }

  public void SetShapeStroke (int curShape) {
    // Dash patterns distinguish series only in monochrome. In colour mode the stroke is left as it
    // is.
    if (!color_p) {
      float ft[];
      ft = new float[] { 1.0F, 0.0F };
      switch ( curShape%4 ) {
      case 0: ft = new float[] { 10.0F, 0.0F }; break;
      case 1: ft = new float[] { 5.0F, 5.0F }; break;
      case 2: ft = new float[] { 7.0F, 4.0F, 4.0F, 4.0F }; break;
      case 3: ft = new float[] { 6.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F }; break;
      }

      // *** set stroke
      g.setStroke (new BasicStroke (1.0F,
                                     BasicStroke.CAP_BUTT,
                                     BasicStroke.JOIN_ROUND,
                                     1.0F, ft, 0.0F));
    }
  }

  /**
   * Restores black (colour mode only) and the default solid 1-pixel stroke.
   */
  public void ResetShape () {
    SetColor (Color.black);
    g.setStroke (new BasicStroke ());
  }

  public void DrawShape (int curShape, int x, int y) {
    // Seven shapes, each inside a 10x10 box centred at x,y. With 4 colours, shape and colour pairs
    // repeat every 28 series.
    switch ( curShape%7 ) {
    case 0:
      // *** circle, centered at x,y, height/wd = 10
      g.drawOval ( x-5, y-5, 10, 10 );
      // *** center point to make drawing plots easier:
      g.drawLine (x, y, x, y);
      break;
    case 1:
      // *** square = rectangle
      g.drawLine (x-5, y-5, x-5, y+5);
      g.drawLine (x-5, y+5, x+5, y+5);
      g.drawLine (x+5, y+5, x+5, y-5);
      g.drawLine (x+5, y-5, x-5, y-5);
      // *** center point to make drawing plots easier:
      g.drawLine (x, y, x, y);
      break;
    case 2:
      // *** triangle, apex up
      g.drawLine (x, y-5, x-5, y+5);
      g.drawLine (x-5, y+5, x+5, y+5);
      g.drawLine (x+5, y+5, x, y-5);
      // *** center point to make drawing plots easier:
      g.drawLine (x, y, x, y);
      break;
    case 3:
      // *** triangle, apex down
      g.drawLine (x, y+5, x+5, y-5);
      g.drawLine (x+5, y-5, x-5, y-5);
      g.drawLine (x-5, y-5, x, y+5);
      // *** center point to make drawing plots easier:
      g.drawLine (x, y, x, y);
      break;
    case 4:
      // *** diamond
      g.drawLine (x, y-5, x-5, y);
      g.drawLine (x-5, y, x, y+5);
      g.drawLine (x, y+5, x+5, y);
      g.drawLine (x+5, y, x, y-5);
      // *** center point to make drawing plots easier:
      g.drawLine (x, y, x, y);
      break;
    case 5:
      // *** x
      g.drawLine (x-5, y-5, x+5, y+5);
      g.drawLine (x-5, y+5, x+5, y-5);
      break;
    case 6:
      // *** +
      g.drawLine (x, y-5, x, y+5);
      g.drawLine (x-5, y, x+5, y);
      break;
    }
  }

  /**
   * getX() translates x value to x pixel
   */
  public static int getX( double x, int graphLeft, int graphRight,
                          double minx, double maxx ) {
    // Linear map. Example: x=5 over 0..10 into pixels 30..530 gives 280. Values outside minx..maxx
    // land outside the graph.
    return graphLeft + (int) ( (graphRight-graphLeft) *
                                 (x-minx) / (maxx-minx) );
  }
  /**
   * getY(), ditto
   * note that this inverts graph y to appear as bottom axis increases 
   * instead of decreases
   */
  public static int getY( double y, int graphTop, int graphBottom, 
                          double miny, double maxy ) {
    // Example: y=miny gives graphBottom and y=maxy gives graphTop.
    return graphBottom -
    	(int) ( (graphBottom-graphTop) * (y-miny) / (maxy-miny) );
  }

}
