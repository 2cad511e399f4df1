/*
 * Holds each player-facing text as an enum constant whose wording can be replaced at runtime
 * through setMessage; callers read it with getMessage and add the plugin's chat prefix themselves.
 */
package me.lanvotra.websign.Message;

public enum WebSignMessage {
	
	AUTO_SEL_ABORT("Auto selection is aborted!"),
	AUTO_SEL_DONE("Auto selection is completed."),
	AUTO_SEL_START("Auto selection active."),
	/**
	 * %value% marks a place for a value; nothing in this enum fills it in.
	 */
	AVAILABLE_PAGES("Available pages: 1-%value%"),
	AVAILABLE_SIGNS("Available signs: "),
	BAD_FORMAT("Bad file format."),
	DIR_NOT_FOUND("Directory not found, creating!"),
	EVENT_CANCELED("Event canceled."),
	FILE_NOT_FOUND("File not found!"),
	FILE_OK(" loaded. Signs: %value%"),
	HELP_AUTO("/ws auto - enable automatic selection"),
	HELP_LOAD("/ws load <name> - load a file"),
	HELP_PAGE("/ws page <number> - view page"),
	HELP_SEL("/ws sel <number> - select a sign"),
	HELP_SEL_SHOW("/ws sel - view the selected sign"),
	CHECK_FILE("Check the format!"),
	INCORRECT_SYNTAX("Incorrect syntax!"),
	INV_LINE_COUNT("Wrong number of lines: %value%"),
	MODIFIED_ROW("Modified a line:"),
	NO_DATA("Data are not loaded!"),
	NO_PERM("You do not have permission!"),
	NO_SELECT("Select a sign first!"),
	NOT_ENOUGH_ARGS("Not enough args!"),
	NOT_NUMBER("%value% is not a valid number!"),
	ONLY_INGAME("You must be a player to use this command."),
	PAGE("Page"),
	RELOAD("Reload is disabled."),
	SELECTED_NOT_EXIST("Is not a valid sign!"),
	SELECTED_SIGN("Selected sign: "),
	/**
	 * The 15-character limit is only stated in this text; the enum does not enforce it.
	 */
	SHORTENED_TEXT("Truncating line to 15 characters."),
	SIGN_UPDATE("Sign pasted."),
	TOO_MANY_ARGS("Too many args!");
	
	/**
	 * Not final: each constant exists once, so a setMessage call changes the text that every later
	 * getMessage returns, for all callers.
	 */
	private String text;
	
	WebSignMessage(String text){
		this.text = text;
	}
	
	public String getMessage(){
		return this.text;
	}
	
	public void setMessage(String message){
		this.text = message;
	}

}
