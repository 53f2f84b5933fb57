/*
 * Dialog button listener holding a US_Tour instance; its onClick takes no action for any button.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class UsTourDialogListener implements DialogInterface.OnClickListener
{
    final US_Tour tour;


    UsTourDialogListener(US_Tour tour)
    {
        this.tour = tour;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
    
}
