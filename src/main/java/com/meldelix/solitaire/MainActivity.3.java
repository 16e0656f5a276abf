package com.meldelix.solitaire;

import android.content.SharedPreferences;
import android.graphics.Point;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import java.util.ArrayList;

/**
 * Holds the Spider Solitaire board: ten columns under pile flags 1 to 10, eight foundations under
 * flags 101 to 108, and the move history, which pileToString reads under flag 100. The same flag
 * numbers are used by loadPile, addCardToPile and pileToString, so they must stay in step.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

    private ArrayList<CardView> column1 = new ArrayList<CardView>();
    private ArrayList<CardView> column2 = new ArrayList<CardView>();
    private ArrayList<CardView> column3 = new ArrayList<CardView>();
    private ArrayList<CardView> column4 = new ArrayList<CardView>();
    private ArrayList<CardView> column5 = new ArrayList<CardView>();
    private ArrayList<CardView> column6 = new ArrayList<CardView>();
    private ArrayList<CardView> column7 = new ArrayList<CardView>();
    private ArrayList<CardView> column8 = new ArrayList<CardView>();
    private ArrayList<CardView> column9 = new ArrayList<CardView>();
    private ArrayList<CardView> column10 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation1 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation2 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation3 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation4 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation5 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation6 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation7 = new ArrayList<CardView>();
    public ArrayList<CardView> foundation8 = new ArrayList<CardView>();
    /**
     * Each entry is written out as is and joined with "|" by pileToString(100). An entry that
     * itself contains "|" would not split back into the same entries.
     */
    private ArrayList<String> moveHistory = new ArrayList<String>();

    public Point columnOrigin10;
    /**
     * Order matters: isCurrentRunValid checks each card against the one before it, so index 0 must
     * be the highest-ranked card of the run.
     */
    public ArrayList<CardView> selectedCards = new ArrayList<CardView>();
    public boolean userSignedIn;

    /**
     * Rebuilds one pile from saved card numbers, in array order, so cards[0] becomes the first
     * card of the pile. A negative number means a face-down card and its magnitude is the card
     * number. For example, {"-12", "25"} gives card 12 face-down, then card 25 face-up. Flags
     * other than 1 to 10 and 101 to 108 are ignored. An empty array throws
     * ArrayIndexOutOfBoundsException, and a null first element throws NullPointerException.
     */
    public void loadPile(String[] cards, int flag) {
        // A saved empty pile arrives as a single empty string. In that case the pile keeps
        // whatever it already held; it is not cleared.
        if (cards[0].toString().equals("") == false) {
            switch (flag) {
                case 1:
                    // The pile gets a fresh list before filling, so afterwards it holds exactly
                    // the listed cards and nothing left over from before. Cases 2 to 10 repeat
                    // this block for their own columns.
                    column1 = new ArrayList<CardView>();
                    for (String card : cards) {
                        int value = 0;
                        // Integer.parseInt throws NumberFormatException on anything that is not a
                        // plain integer, including surrounding spaces. One bad entry aborts the
                        // load partway, leaving this pile only partly rebuilt.
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        // value is already non-negative here, so the card number is the magnitude
                        // of the saved value: "-12" and "12" both give card 12.
                        Card temp = new Card(Math.abs(value));
                        // Side 0 is face-down and 1 is face-up, matching what pileToString writes.
                        // A card numbered 0 always loads face-up, because -0 parses as 0.
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }

                    break;
                case 2:
                    column2 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 3:
                    column3 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 4:
                    column4 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }

                    break;
                case 5:
                    column5 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 6:
                    column6 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 7:
                    column7 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 8:
                    column8 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 9:
                    column9 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 10:
                    column10 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = 0;
                        } else {
                            temp.side = 1;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                // Foundation cases 101 to 108 ignore the sign and always load face-up, since
                // pileToString never writes negatives for foundations.
                case 101:
                    foundation1 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 102:
                    foundation2 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 103:
                    foundation3 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 104:
                    foundation4 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 105:
                    foundation5 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 106:
                    foundation6 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 107:
                    foundation7 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 108:
                    foundation8 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = 1;
                        addCardToPile(temp, flag);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps a card in a new view, shows its face or its back, and appends it to the end of the
     * pile named by flag. Loading a pile in array order therefore keeps that order.
     */
    public void addCardToPile(Card card, int flag) {

        // The activity is passed for both constructor arguments; it implements
        // CardAnimationListener and CardTouchListener.
        CardView card1 = new CardView(this, this);
        card1.card = card;
        // index is copied from rank at creation and is not updated here if rank changes later.
        card1.index = card1.card.rank;
        // The card records its owning pile's flag. This is set only when the view is created.
        card1.card.flag = flag;

        // Only side 1 shows the face image; every other value shows the card back.
        if (card1.card.side == 1) {
            card1.setImageDrawable(getResources().getDrawable(
                    card1.card.getImageId()));
        } else {
            card1.setImageDrawable(getResources().getDrawable(
                    R.drawable.backofcard));
        }

        // With an unknown flag the view is built but not kept in any pile.
        switch (flag) {
            case 1:// column 1
                column1.add(card1);
                break;
            case 2:// column 2
                column2.add(card1);
                break;
            case 3:// column 3
                column3.add(card1);
                break;
            case 4: // column 4
                column4.add(card1);
                break;
            case 5: // column 5
                column5.add(card1);
                break;
            case 6: // column 6
                column6.add(card1);
                break;
            case 7: // column 7
                column7.add(card1);
                break;
            case 8: // column 8
                column8.add(card1);
                break;
            case 9: // column 9
                column9.add(card1);
                break;
            case 10: // column 10
                column10.add(card1);
                break;
            case 101:
                foundation1.add(card1);
                break;
            case 102:
                foundation2.add(card1);
                break;
            case 103:
                foundation3.add(card1);
                break;
            case 104:
                foundation4.add(card1);
                break;
            case 105:
                foundation5.add(card1);
                break;
            case 106:
                foundation6.add(card1);
                break;
            case 107:
                foundation7.add(card1);
                break;
            case 108:
                foundation8.add(card1);
                break;
            default:
                break;
        }

    }

    /**
     * Persists the current sign-in flag and clears mExplicitSignOut on every save, so saving after
     * an explicit sign-out wipes that record.
     */
    public void saveSignInState() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mUserSignedIn", userSignedIn);
        editor.putBoolean("mExplicitSignOut", false);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * Serializes one pile to the format loadPile reads. Column cards are joined with ",", and
     * face-down cards are written negated: face-down 5 then face-up 18 gives "-5,18". Foundations
     * are written without signs. Flag 100 gives the move history joined with "|". An empty pile or
     * an unknown flag gives "".
     */
    public String pileToString(int flag) {
        StringBuilder buffer = new StringBuilder();

        switch (flag) {
            case 1:
                for (int i = 0; i < column1.size(); i++) {
                    CardView card = column1.get(i);
                    int cardNum = card.card.number;
                    // Any side other than 0 counts as face-up here, while addCardToPile only shows
                    // the face for side 1.
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        // A face-down card 0 is written as "0" and will load back face-up.
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 2:
                for (int i = 0; i < column2.size(); i++) {
                    CardView card = column2.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 3:
                for (int i = 0; i < column3.size(); i++) {
                    CardView card = column3.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 4:
                for (int i = 0; i < column4.size(); i++) {
                    CardView card = column4.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 5:
                for (int i = 0; i < column5.size(); i++) {
                    CardView card = column5.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 6:
                for (int i = 0; i < column6.size(); i++) {
                    CardView card = column6.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 7:
                for (int i = 0; i < column7.size(); i++) {
                    CardView card = column7.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 8:
                for (int i = 0; i < column8.size(); i++) {
                    CardView card = column8.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 9:
                for (int i = 0; i < column9.size(); i++) {
                    CardView card = column9.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 10:
                for (int i = 0; i < column10.size(); i++) {
                    CardView card = column10.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != 0) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            // Flag 100 exists only here; loadPile has no case for it, so the history is not
            // restored through loadPile.
            case 100:
                for (int i = 0; i < moveHistory.size(); i++) {
                    buffer.append(moveHistory.get(i)).append("|");
                }
                break;
            // No sign is written for foundation cards, so a face-down state on a foundation card
            // is lost on save.
            case 101:
                for (int i = 0; i < foundation1.size(); i++) {
                    buffer.append(String.valueOf(foundation1.get(i).card.number)).append(",");
                }
                break;
            case 102:
                for (int i = 0; i < foundation2.size(); i++) {
                    buffer.append(String.valueOf(foundation2.get(i).card.number)).append(",");
                }
                break;
            case 103:
                for (int i = 0; i < foundation3.size(); i++) {
                    buffer.append(String.valueOf(foundation3.get(i).card.number)).append(",");
                }
                break;
            case 104:
                for (int i = 0; i < foundation4.size(); i++) {
                    buffer.append(String.valueOf(foundation4.get(i).card.number)).append(",");
                }
                break;
            case 105:
                for (int i = 0; i < foundation5.size(); i++) {
                    buffer.append(String.valueOf(foundation5.get(i).card.number)).append(",");
                }
                break;
            case 106:
                for (int i = 0; i < foundation6.size(); i++) {
                    buffer.append(String.valueOf(foundation6.get(i).card.number)).append(",");
                }
                break;
            case 107:
                for (int i = 0; i < foundation7.size(); i++) {
                    buffer.append(String.valueOf(foundation7.get(i).card.number)).append(",");
                }
                break;
            case 108:
                for (int i = 0; i < foundation8.size(); i++) {
                    buffer.append(String.valueOf(foundation8.get(i).card.number)).append(",");
                }
                break;
            default:
                break;
        }

        // Every entry is followed by its separator, so a non-empty buffer always ends with one.
        // Removing the last separator drops just that trailing one: "3,4," becomes "3,4".
        if (buffer.length() > 0) {
            if (flag != 100) {
                int pos = buffer.lastIndexOf(",");
                if (pos != -1) {
                    buffer.deleteCharAt(pos);
                }
            } else {
                int pos = buffer.lastIndexOf("|");
                if (pos != -1) {
                    buffer.deleteCharAt(pos);
                }
            }
        }
        String tempString = buffer.toString();
        return (tempString);
    }

    /**
     * True for an empty or single-card selection. Otherwise every card must stack on the card
     * before it, for example same-suit ranks 9, 8, 7. The check stops at the first pair that
     * fails.
     */
    private boolean isCurrentRunValid() {
        boolean validSelection = true;
        if (selectedCards.size() > 0) {
            for (int i = 1; i < selectedCards.size(); i++) {
                if (!(canStackOn(selectedCards.get(i - 1),
                        selectedCards.get(i)))) {
                    validSelection = false;
                    break;
                }
            }
        }
        return validSelection;
    }

    /**
     * True only when cardView2 is exactly one rank below cardView1 and both have the same suit.
     * For example, rank 10 hearts over rank 9 hearts passes, but rank 10 hearts over rank 9 spades
     * fails. Argument order matters: 9 over 10 fails.
     */
    private boolean canStackOn(CardView cardView1, CardView cardView2) {
        boolean validSelection = false;
        if ((cardView1.card.rank - cardView2.card.rank) == 1) {
            // Only the suits s, c, h and d, in either case, are matched. Two cards with the same
            // suit outside these four still fail. A null suit on cardView1 throws
            // NullPointerException.
            if ((cardView1.card.suit.equalsIgnoreCase("s") && cardView2.card.suit
                    .equalsIgnoreCase("s"))
                    || (cardView1.card.suit.equalsIgnoreCase("c") && cardView2.card.suit
                    .equalsIgnoreCase("c"))
                    || (cardView1.card.suit.equalsIgnoreCase("h") && cardView2.card.suit
                    .equalsIgnoreCase("h"))
                    || (cardView1.card.suit.equalsIgnoreCase("d") && cardView2.card.suit
                    .equalsIgnoreCase("d"))) {
                validSelection = true;
            } else {
                validSelection = false;
            }

        } else {
            validSelection = false;
        }
        return validSelection;
    }

}
