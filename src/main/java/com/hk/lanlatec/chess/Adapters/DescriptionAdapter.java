/*
 * Supplies the rows of a list for one chess lesson topic: each row inflates a topic-specific
 * layout and sets the typeface from ConstantMethod.ChangeTypeFaceRock on every justified text view
 * in it. The row count comes from the names array handed to ArrayAdapter, while the layout is
 * picked from the static AppClass.Position, read at each getView call. Because of that, all rows
 * built while that value holds share one layout. The displayed texts come from the inflated
 * layouts, since the adapter sets no text, and one topic also loads its piece images through
 * Glide.
 */
package com.hk.lanlatec.chess.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.codesgood.views.JustifiedTextView;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.AppClass;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

/**
 * Extends ArrayAdapter<String>, so getCount and getItem come from the names array, while getView
 * is replaced entirely.
 */
public class DescriptionAdapter extends ArrayAdapter<String> {
    /**
     * An Activity rather than a plain Context is required, because getView calls getLayoutInflater
     * on it.
     */
    private Activity context;
    private String[] names;
    private String[] desc;
    /**
     * The last view built, kept as a field: a getView call whose topic matches no case returns the
     * view built by the previous call, or null if none was built yet.
     */
    View listViewItem ;

    /**
     * Passing names up sets the row count to names.length; the layout resource passed with it is
     * not used by the getView below, which inflates its own.
     */
    public DescriptionAdapter(Activity context, String[] names, String[] desc) {
        super(context, R.layout.item_what_is_chess, names);
        this.context = context;
        this.names = names;
        this.desc = desc;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

          LayoutInflater inflater = context.getLayoutInflater();

              // the layout depends on the selected topic, not on the row position
              switch (AppClass.Position){
                    // Topic 0 has a single text block, the introduction.
                    case 0 :
                        // With a null root the third argument has no effect: the view comes back
                        // unattached, and the layout file's root layout_ attributes are not turned
                        // into LayoutParams, so the ListView supplies its own.
                        listViewItem = inflater.inflate(R.layout.item_what_is_chess, null, true);
                        JustifiedTextView jtv_introduction_of_chess_text = listViewItem.findViewById(R.id.jtv_introduction_of_chess_text);

                        // Each text view gets its typeface from its own ChangeTypeFaceRock call
                        // with the activity; if a layout lacked the id, findViewById would return
                        // null and this call would throw.
                        jtv_introduction_of_chess_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 1 has two history text blocks, and each one is given the font
                    // separately.
                    case 1 :
                        listViewItem = inflater.inflate(R.layout.item_history_of_chess, null, true);
                        JustifiedTextView jtv_history_of_chess_text = listViewItem.findViewById(R.id.jtv_history_of_chess_text);
                        JustifiedTextView jtv_history_of_chess_text1 = listViewItem.findViewById(R.id.jtv_history_of_chess_text1);

                        jtv_history_of_chess_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        jtv_history_of_chess_text1.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 2 has one text block, about the motive of the game.
                    case 2 :

                        listViewItem = inflater.inflate(R.layout.item_motive_of_chess, null, true);
                        JustifiedTextView jtv_motive_of_chess_text = listViewItem.findViewById(R.id.jtv_motive_of_chess_text);

                        jtv_motive_of_chess_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 3 pairs seven text blocks with seven images, in order: board setup,
                    // then king, queen, rook, bishop, knight and pawn moves. It is the only case
                    // that loads images, so a list of four names starts 28 Glide loads per pass.
                    case 3:
                        listViewItem = inflater.inflate(R.layout.item_pieces_move, null, true);

                        JustifiedTextView jtv_setup_chessboard_text = listViewItem.findViewById(R.id.jtv_setup_chessboard_text);
                        jtv_setup_chessboard_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        // thumbnail(0.01f) makes Glide first load the same drawable at 1% of the
                        // target size and show it until the full image is ready; for a
                        // 1000-pixel-wide ImageView that is a 10-pixel preview.
                        // Glide.with(context) ties each load to the activity's lifecycle.
                        Glide.with(context).load(R.drawable.pieces_how_to_setup_chessboard).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_setup_chessboard));

                        JustifiedTextView jtv_move_king_text = listViewItem.findViewById(R.id.jtv_move_king_text);
                        jtv_move_king_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        Glide.with(context).load(R.drawable.pieces_how_to_move_the_king).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_move_king));

                        JustifiedTextView jtv_move_queen_text = listViewItem.findViewById(R.id.jtv_move_queen_text);
                        jtv_move_queen_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        Glide.with(context).load(R.drawable.pieces_how_to_move_the_queen).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_move_queen));

                        JustifiedTextView jtv_move_rook_text = listViewItem.findViewById(R.id.jtv_move_rook_text);
                        jtv_move_rook_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        Glide.with(context).load(R.drawable.pieces_how_to_move_the_rock).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_move_rook));

                        JustifiedTextView jtv_move_bishop_text = listViewItem.findViewById(R.id.jtv_move_bishop_text);
                        jtv_move_bishop_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        Glide.with(context).load(R.drawable.pieces_how_to_move_the_bishop).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_move_bishop));

                        JustifiedTextView jtv_move_knight_text = listViewItem.findViewById(R.id.jtv_move_knight_text);
                        jtv_move_knight_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        Glide.with(context).load(R.drawable.pieces_how_to_move_the_knight).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_move_knight));

                        JustifiedTextView jtv_move_pawn_text = listViewItem.findViewById(R.id.jtv_move_pawn_text);
                        jtv_move_pawn_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        Glide.with(context).load(R.drawable.pieces_how_to_move_the_pawn).thumbnail(0.01f).into((ImageView) listViewItem.findViewById(R.id.iv_move_pawn));
                        
                        break;

                    // Topic 4 has two blocks, the first move and the opening rules.
                    case 4:
                        listViewItem = inflater.inflate(R.layout.item_opening_movement, null, true);

                        JustifiedTextView jtv_first_move_text = listViewItem.findViewById(R.id.jtv_first_move_text);
                        jtv_first_move_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_opening_rules_text = listViewItem.findViewById(R.id.jtv_opening_rules_text);
                        jtv_opening_rules_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 5 has three blocks: checkmate, drawing a game and the 50-move rule.
                    case 5:
                        listViewItem = inflater.inflate(R.layout.item_end_of_game, null, true);

                        JustifiedTextView jtv_check_mate_text = listViewItem.findViewById(R.id.jtv_check_mate_text);
                        jtv_check_mate_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_draw_a_chess_game_text = listViewItem.findViewById(R.id.jtv_draw_a_chess_game_text);
                        jtv_draw_a_chess_game_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_50_move_rules_text = listViewItem.findViewById(R.id.jtv_50_move_rules_text);
                        jtv_50_move_rules_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 6 has five benefit blocks, each styled by its own typeface call, so
                    // one row makes five ChangeTypeFaceRock calls.
                    case 6:
                        listViewItem = inflater.inflate(R.layout.item_benefits_of_playing_chess, null, true);

                        JustifiedTextView jtv_raised_iq_text = listViewItem.findViewById(R.id.jtv_raised_iq_text);
                        jtv_raised_iq_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_improve_memory_text = listViewItem.findViewById(R.id.jtv_improve_memory_text);
                        jtv_improve_memory_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_improve_problem_solving_skill_text = listViewItem.findViewById(R.id.jtv_improve_problem_solving_skill_text);
                        jtv_improve_problem_solving_skill_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_improve_concentration_text = listViewItem.findViewById(R.id.jtv_improve_concentration_text);
                        jtv_improve_concentration_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_increase_creativity_text = listViewItem.findViewById(R.id.jtv_increase_creativity_text);
                        jtv_increase_creativity_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 7 has four blocks on the aims of play.
                    case 7:
                        listViewItem = inflater.inflate(R.layout.item_chess_aims, null, true);

                        JustifiedTextView jtv_protect_king_text = listViewItem.findViewById(R.id.jtv_protect_king_text);
                        jtv_protect_king_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_control_the_center_text = listViewItem.findViewById(R.id.jtv_control_the_center_text);
                        jtv_control_the_center_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_use_all_chess_pieces_text = listViewItem.findViewById(R.id.jtv_use_all_chess_pieces_text);
                        jtv_use_all_chess_pieces_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_dont_give_pieces_away_text = listViewItem.findViewById(R.id.jtv_dont_give_pieces_away_text);
                        jtv_dont_give_pieces_away_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 8 has three blocks on special moves: pawn promotion, en passant and
                    // castling.
                    case 8:
                        listViewItem = inflater.inflate(R.layout.item_chess_special_moves, null, true);

                        JustifiedTextView jtv_promote_pawn_text = listViewItem.findViewById(R.id.jtv_promote_pawn_text);
                        jtv_promote_pawn_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_how_en_passant_text = listViewItem.findViewById(R.id.jtv_how_en_passant_text);
                        jtv_how_en_passant_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_castle_in_chess_text = listViewItem.findViewById(R.id.jtv_castle_in_chess_text);
                        jtv_castle_in_chess_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 9 has five strategy blocks, with trading split over two text views.
                    case 9:
                        listViewItem = inflater.inflate(R.layout.item_strategy, null, true);

                        JustifiedTextView jtv_f7_square_text = listViewItem.findViewById(R.id.jtv_f7_square_text);
                        jtv_f7_square_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_skewer_pin_text = listViewItem.findViewById(R.id.jtv_skewer_pin_text);
                        jtv_skewer_pin_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_outposts_text = listViewItem.findViewById(R.id.jtv_outposts_text);
                        jtv_outposts_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_trading_1_text = listViewItem.findViewById(R.id.jtv_trading_1_text);
                        jtv_trading_1_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_trading_2_text = listViewItem.findViewById(R.id.jtv_trading_2_text);
                        jtv_trading_2_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 10 has six tactics blocks; each id here must match its layout exactly
                    // as written, jtv_xrey_text included.
                    case 10:
                        listViewItem = inflater.inflate(R.layout.item_tactics, null, true);

                        JustifiedTextView jtv_chess_decoy_text = listViewItem.findViewById(R.id.jtv_chess_decoy_text);
                        jtv_chess_decoy_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_windmill_text = listViewItem.findViewById(R.id.jtv_windmill_text);
                        jtv_windmill_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_pinning_knight_text = listViewItem.findViewById(R.id.jtv_pinning_knight_text);
                        jtv_pinning_knight_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_bishop_sacrifice_text = listViewItem.findViewById(R.id.jtv_bishop_sacrifice_text);
                        jtv_bishop_sacrifice_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_deflection_text = listViewItem.findViewById(R.id.jtv_deflection_text);
                        jtv_deflection_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_xrey_text = listViewItem.findViewById(R.id.jtv_xrey_text);
                        jtv_xrey_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;

                    // Topic 11 has eight trap blocks, the most text views of any case, so one row
                    // makes eight ChangeTypeFaceRock calls.
                    case 11:
                        listViewItem = inflater.inflate(R.layout.item_traps, null, true);

                        JustifiedTextView jtv_legal_trap_text = listViewItem.findViewById(R.id.jtv_legal_trap_text);
                        jtv_legal_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_lasker_trap_text = listViewItem.findViewById(R.id.jtv_lasker_trap_text);
                        jtv_lasker_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_elephant_trap_text = listViewItem.findViewById(R.id.jtv_elephant_trap_text);
                        jtv_elephant_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_old_banoni_trap_text = listViewItem.findViewById(R.id.jtv_old_banoni_trap_text);
                        jtv_old_banoni_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_queen_trap_text = listViewItem.findViewById(R.id.jtv_queen_trap_text);
                        jtv_queen_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_mortimer_trap_text = listViewItem.findViewById(R.id.jtv_mortimer_trap_text);
                        jtv_mortimer_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_birds_trap_text = listViewItem.findViewById(R.id.jtv_birds_trap_text);
                        jtv_birds_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));

                        JustifiedTextView jtv_kieninger_trap_text = listViewItem.findViewById(R.id.jtv_kieninger_trap_text);
                        jtv_kieninger_trap_text.setTypeface(ConstantMethod.ChangeTypeFaceRock(context));
                        break;
                }
        
        // For topics 0 to 11 this is the view just inflated; for any other value the field still
        // holds whatever an earlier call left there.
        return listViewItem;

    }
}
