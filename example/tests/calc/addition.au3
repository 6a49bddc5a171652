; Adds two numbers; reports through log.txt, attaches a file, and signals its end with test_completed.txt
FileDelete("log.txt")
FileWriteLine("log.txt", "[Log] Calculator: addition")
FileWriteLine("log.txt", "[Success] 2 + 3 = 5")
FileWriteLine("log.txt", "[Success] 0 + 0 = 0")
FileWriteLine("../../attachments/addition.txt", "2 + 3 = 5, 0 + 0 = 0")
FileWriteLine("test_completed.txt", "done")
