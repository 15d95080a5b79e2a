/*
 * A horizontal chooser with two image buttons, move and trap, that pops up next to a board cell.
 * show stores the listener, sets the trap icon from the unit's trap class and positions the view
 * once layout has given it a width. A button click forwards the choice and hides the view without
 * cancelling, while hide() reports a cancel and drops the listener. setSize supplies the cell size
 * that positioning relies on.
 */
package com.zalvolio.brawlclub.game.ui.movementChooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.entity.Sizeable;
import com.zalvolio.brawlclub.model.entities.units.Unit;

public class MovementTypeChooserView extends LinearLayout implements MovementTypeChooser, Sizeable {

  private ImageView moveView;
  private ImageView trapView;

  private MovementTypeChooser.Listener listener;

  private int cellSize;

  public MovementTypeChooserView(Context context) {
    this(context, null);
  }

  public MovementTypeChooserView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MovementTypeChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  protected void init() {
    inflate(getContext(), R.layout.movement_type_chooser, this);
    setUi();
    populate();
    setListeners();
  }

  protected void setUi() {
    moveView = findViewById(R.id.movement_type_move);
    trapView = findViewById(R.id.movement_type_trap);
  }

  private void populate() {
    // Starts out GONE, so it takes no space until show is called.
    setVisibility(GONE);
  }

  protected void setListeners() {
    moveView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click before show does nothing, and so does a click after hide() cleared the listener.
        // A click keeps the listener, so a later hide() still calls cancelMovement on it.
        if (listener != null) {
          listener.onMove();
          setVisibility(GONE);
        }
      }
    });
    trapView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onPlaceTrap();
          setVisibility(GONE);
        }
      }
    });
  }

  @Override
  public void setSize(int size) {
    this.cellSize = size;
    setButtonSize(moveView, size);
    setButtonSize(trapView, size);
  }

  private void setButtonSize(View view, int size) {
    LayoutParams params = (LayoutParams) view.getLayoutParams();
    params.width = size;
    params.height = size;
    view.setLayoutParams(params);
  }

  @Override
  public void show(MovementTypeChooser.Listener listener, int x, int y, Unit unit) {
    this.listener = listener;
    setTrapViewImage(unit);
    // INVISIBLE rather than VISIBLE lets the view be measured and laid out without flashing at its
    // old position; the posted runnable makes it visible once placed.
    setVisibility(INVISIBLE);
    bringToFront();
    setButtonsPosition(x, y);
  }

  @Override
  public void hide() {
    setVisibility(GONE);
    if(listener != null) {
      listener.cancelMovement();
      listener = null;
    }
  }

  private void setButtonsPosition(int x, int y) {
    final int finalY;
    // Row 1 puts the buttons one row below and any other row puts them one row above, so y=4 gives
    // row 3 and y=1 gives row 2.
    if(y == 1) {
      finalY = y + 1;
    } else {
      finalY = y - 1;
    }

    final int finalX;
    // Columns near the edges are shifted inward: x=0 gives 1, x=7 gives 6, and x=3 stays 3.
    if(x <= 1) {
      finalX = x + 1;
    } else if(x >= 6){
      finalX = x - 1;
    } else {
      finalX = x;
    }

    // Posted so that getWidth() returns the measured width after layout instead of a stale or zero
    // value.
    post(new Runnable() {
      @Override
      public void run() {
        // Centres the chooser over the chosen column. For example, width 300 and cellSize 100 give
        // a correction of 100, so column 3 gives setX(200).
        int centerCorrection = (getWidth() - cellSize)/2;
        setX(finalX*cellSize - centerCorrection);
        setY(finalY*cellSize);
        setVisibility(VISIBLE);
      }
    });
  }

  private void setTrapViewImage(Unit unit) {
    trapView.setImageResource(unit.getTrapClass().getDrawableRes());
  }
}
