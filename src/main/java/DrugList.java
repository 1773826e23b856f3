import java.awt.List;

public class DrugList extends List
{
   MainWindow p;
   
   public DrugList(MainWindow theParent)
   {
      super(6, false);
      p = theParent;
      Relist();
   }
   
   /**
    * Row i is e.theDrugs[i], numbered from 1, so a selected index is the drug's index.
    */
   public void Relist()
   {
      removeAll();
      int i;
      for(i=0;i<p.e.numDrugs;i++)
         add("Drug " + (i+1) + ": " + p.e.theDrugs[i].name);
   }
}
