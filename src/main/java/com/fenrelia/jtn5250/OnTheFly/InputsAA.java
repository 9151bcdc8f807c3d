/*
 * Builds lists of InputItem from the screen's format table. Bypass fields are skipped. Fields
 * whose flags equal IO_FIELD exactly go to ioFieldsVector, and the rest go to this vector. When
 * the screen is in system request, one extra field is added on the last line. normalize remaps
 * both lists in popup windows, and the query methods find inputs on a line or inside an area.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.jtndds.FormatTable;
import com.fenrelia.jtn5250.jtndds.InField;
import com.fenrelia.jtn5250.jtnuigs.JDisplayData;

import java.util.Vector;

class  InputsAA extends AAVector {

    public Object clone() {

         try {

             return super.clone();

         }   catch(Exception eIndexOutOfBounds) {

             return null;

         }

    }

    void analyze(JDisplayData screenBuffer, AAVector ioFieldsVector) {

          int              i=0;
          FormatTable      rFT = screenBuffer.unsafeGetFormatTable();

          if (rFT == null)
              return;    // no input fields

          for (i=0; i < rFT.ftf.size(); i++) {

              InField input = rFT.GetIF(i);

              if ((input.ffw & InputItem.BYPASS_FIELD) != InputItem.BYPASS_FIELD) {

                  InputItem rTemp = new InputItem();

                  // Position comes from input.sif; the count is eif - sif + 1, so 100 and 109 give
                  // 10 columns.
                  rTemp._column = Screen.getColumnFromPos(input.sif);
                  rTemp._line = Screen.getRowFromPos(input.sif);
                  rTemp._ffw  = input.ffw;
                  rTemp._columnCount  = (input.eif - input.sif) + 1;
                  rTemp.setHostColorIndex();

                  // XOR is zero only when _ffw equals IO_FIELD exactly; any extra flag sends the
                  // item to this vector instead.
                  if ( (rTemp._ffw ^ InputItem.IO_FIELD) == 0) {

                      ioFieldsVector.addElement(rTemp);

                  } else {

                      addElement(rTemp);

                  }

              }

          }

          //
          // System request: add an input on the last line
          //

          if (screenBuffer.isSysRequest() == true) {

              InputItem rTemp = new InputItem();

              // The system request field starts at column 1 of line _maxLines and spans
              // _maxColumns - 1 columns, with _ffw left at its default.
              rTemp._column = 1;
              rTemp._line = Screen._maxLines;
              rTemp._columnCount = Screen._maxColumns - 1;
              rTemp.setHostColorIndex();
              addElement(rTemp);

          }

     }

    void normalize(AAVector ioFieldsVector) {

        int  j;

        // Only popup windows need coordinates remapped, in both lists.
        if (!Screen.isPopupWindow())
            return; // nothing needs to be done

        for (j=0; j < size(); j++) {

            setElementAt(Screen.normalize( (InputItem)elementAt(j)), j);

        }

        for (j=0; j < ioFieldsVector.size(); j++) {

            ioFieldsVector.setElementAt(Screen.normalize( (InputItem)ioFieldsVector.
                                                         elementAt(j)), j);

        }

    }


    /**
     * Copies the first input found on the line into lineTest and returns true; lineTest is
     * untouched when none is found.
     */
    boolean isInputInLine(int line, BaseItem lineTest) {

        int    j;

        for (j=0; j < size(); j++) {

            InputItem      rInput = (InputItem)elementAt(j);

            if (rInput._line == line) {

                lineTest.copy(rInput);
                return true;

            }

        }

        return false;

    }

    /**
     * Returns the index of the first input at or after start on the line, or -1, loading each
     * entry into a scratch BaseItem.
     */
    int isMoreInputInLine(int line, int start) {

        int        j;
        BaseItem   lineTest = new BaseItem();

        for (j=start; j < size(); j++) {

            lineTest.getItem(j, this);

            if (lineTest._line == line) {
                return j;
            }

        }

        return  -1;

    }

    int countActiveInputsInArea(BaseItem toTest) {

         int    iCount = 0;

         for (int i=0; i < size(); i++) {

             InputItem rToTest = (InputItem)elementAt(i);

             // Counts only items that are not ignored, are active, and lie within toTest.
             if (!rToTest._ignore && rToTest.isActiveInput() && rToTest.isPartOfItem(toTest))
                 iCount ++;

         }

         return iCount;

    }

    void addInputsPartOf(BaseItem toTest, Vector list) {

         for (int i=0; i < size(); i++) {

             InputItem rToTest = (InputItem)elementAt(i);

             // Unlike the count above, no activity check is made here.
             if (!rToTest._ignore
                 && rToTest.isPartOfItem(toTest))
                 list.addElement(rToTest);

         }

    }

}
