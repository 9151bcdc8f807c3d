/*
 * Extends the font property panel with two radio checkboxes that choose between adjusting by
 * window size or by font size. setPropertyData fills the inherited controls, then takes the two
 * option labels from labels 4 and 5 and the choice from value 4. getPropertyData rebuilds the
 * value string from the first four inherited values plus "WindowSize" or "FontSize". The font
 * Choice lists are enabled only while the font option is selected, both after loading and whenever
 * either radio box changes.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class PAdjustment extends PFont implements ItemListener
{
    private Checkbox cbWindowSize;
    private Checkbox cbFont;
    private CheckboxGroup cbgOptions;

    /**
     * Counts live instances across all three constructors; finalize decrements it under the same
     * class lock.
     */
    private static int InstanceCount = 0;

    public PAdjustment(int id, String sName)
    {
        super(id, sName);
        synchronized (PAdjustment.class) { InstanceCount++; }
    }

    public PAdjustment()
    {
        synchronized (PAdjustment.class) { InstanceCount++; }
    }

    public PAdjustment(int id, String sName, MorphCfgDialog parent)
    {
        super(id, sName, parent);
        synchronized (PAdjustment.class) { InstanceCount++; }
    }

    public void AddListeners()
    {
        super.AddListeners();
        cbWindowSize.addItemListener(this);
        cbFont.addItemListener(this);
    }

    public void LayoutControls()
    {
        super.LayoutControls();

        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;

        int incLinux = 0;
        if(Useful.isLINUX_OS())
        {
            incLinux = 5;
        }

        // Every inherited control except the first is moved 100 pixels right to free a left
        // column. The two radio boxes are moved as well, but the setBounds calls below place them
        // afterwards.
        Component[] ca = super.getComponents();
        for (int i = 1; i < ca.length; i++)
        {
            ca[i].setLocation(ca[i].getLocation().x + 100,
                              ca[i].getLocation().y);
        }

        // Without the Linux padding cbFont sits at y = 50 + 3 * 14 = 92, and cbWindowSize is
        // placed below it at y = 7 + 14 + 92 = 113. On Linux both boxes are 5 pixels taller and
        // cbFont starts 5 pixels higher, at 87.
        cbFont.setBounds(hSpace / 2, 50 + 3 * vSpace - incLinux, 99, 20 + incLinux);
        cbWindowSize.setBounds(hSpace / 2, (vSpace / 2) + vSpace + cbFont.getLocation().y, 99, 20 + incLinux);
    }

    protected void InitControls()
    {
        super.InitControls();
        // Putting both boxes in one group makes them mutually exclusive; window size starts
        // selected.
        cbgOptions = new CheckboxGroup();
        cbWindowSize = new Checkbox("", cbgOptions, true);
        cbFont = new Checkbox("", cbgOptions, false);
        add(cbWindowSize);
        add(cbFont);
    }

    public void setPropertyData(PropertyData data)
    {
        super.setPropertyData(data);

        if (data == null)
        {
            return;
        }

        pdData.setData(data);

        Vector vecTmp = data.getLabels();
        try
        {
            // Labels 4 and 5 name the two options; a vector that is too short throws, and the
            // error is swallowed with the labels left unchanged.
            if (!vecTmp.isEmpty())
            {
                cbWindowSize.setLabel((String)vecTmp.elementAt(4));
                cbFont.setLabel((String)vecTmp.elementAt(5));
            }
        }
        catch (Exception e)
        {
        }

        vecTmp = data.getValues();
        try
        {
            if (vecTmp.size() > 4)
            {
                String sParam = (String)vecTmp.elementAt(4);
                // Any value other than exactly "WindowSize" selects the font option.
                if (sParam.equals("WindowSize"))
                {
                    cbgOptions.setSelectedCheckbox(cbWindowSize);
                }
                else
                {
                    cbgOptions.setSelectedCheckbox(cbFont);
                }
            }

            // This runs even when value 4 is missing, so the enable state follows whichever box is
            // selected at that moment.
            setFontParamsEnable(cbFont.getState());

            vecTmp = data.getHelp();
            setHelp(vecTmp);
        }
        catch (Exception e)
        {
        }
    }

    public PropertyData getPropertyData()
    {
        String sVal = "";

        pdData = super.getPropertyData();
        Vector vData = pdData.getValues();

        // Values 0 to 3 come from the font panel and are joined with the token delimiter. The
        // fifth field is always rewritten from the current radio choice, giving for example v0,
        // v1, v2, v3, WindowSize.
        sVal = (String)vData.firstElement();

        for (int i = 1; i < 4; i++)
        {
            sVal += MorphCfgDefines.STR_TOKENDELIM +
                    ( (String) vData.elementAt(i));
        }

        if (cbWindowSize.getState())
        {
            //Window Size
            sVal += MorphCfgDefines.STR_TOKENDELIM + "WindowSize";
        }
        else
        {
            //Font Size
            sVal += MorphCfgDefines.STR_TOKENDELIM + "FontSize";
        }

        pdData.UpdateValues(sVal);
        return pdData;
    }

    public void ResetProperty()
    {
        super.ResetProperty();

        cbWindowSize.setLabel("");
        cbFont.setLabel("");
    }

    protected void finalize()
    {
        synchronized (PAdjustment.class) { InstanceCount--; }
        super.finalize();
    }

    public String IsPropertyDataValid()
    {
        return "";
    }

    /**
     * Acts on every Choice on the panel, whichever method added it.
     */
    private void setFontParamsEnable(boolean bEnable)
    {
        Component[] ca = getComponents();
        for (int i = 0; i < ca.length; i++)
        {
            if (ca[i] instanceof Choice)
            {
                ca[i].setEnabled(bEnable);
            }
        }
    }

    protected void updatePreviewStyle(PropertyData data)
    {
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Radio changes only toggle the Choice lists; any other item event goes to the inherited
        // processEvent.
        if (e.getSource() == cbWindowSize || e.getSource() == cbFont)
        {
            setFontParamsEnable(cbFont.getState());
        }
        else
        {
            super.processEvent(e);
        }
    }
}
